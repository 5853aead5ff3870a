// Stand-in for ActiveAndroid (not served on Maven Central): start of an update, new Update(X.class).set(...).where(...).execute()
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Update {
    private final Class<? extends Model> type;

    public Update(Class<? extends Model> table) {
        this.type = table;
    }

    public Set set(String set, Object... args) {
        return new Set(type, set, args);
    }
}
