// Stand-in for ActiveAndroid (not served on Maven Central): start of a delete, new Delete().from(X.class)...execute()
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Delete {
    public Delete() {
    }

    public From from(Class<? extends Model> table) {
        return new From("DELETE", table, false);
    }
}
