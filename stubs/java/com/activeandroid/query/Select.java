// Stand-in for ActiveAndroid (not served on Maven Central): start of a query, new Select().from(X.class)...
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Select {
    public Select() {
    }

    public From from(Class<? extends Model> table) {
        return new From("SELECT *", table, true);
    }
}
