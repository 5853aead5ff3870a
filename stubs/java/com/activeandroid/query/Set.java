// Stand-in for ActiveAndroid (not served on Maven Central): the SET and WHERE parts of an update; the values
// given go to the database as parameters.
package com.activeandroid.query;

import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.ArrayList;
import java.util.List;

public final class Set {
    private final Class<? extends Model> type;
    private final String set;
    private String where;
    private final List<Object> arguments = new ArrayList<Object>();
    private final List<Object> whereArguments = new ArrayList<Object>();

    Set(Class<? extends Model> type, String set, Object[] args) {
        this.type = type;
        this.set = set;
        add(arguments, args);
    }

    /** A condition with its values; a second where is joined to the first with AND. */
    public Set where(String clause, Object... args) {
        where = where == null ? clause : "(" + where + ") AND (" + clause + ")";
        add(whereArguments, args);
        return this;
    }

    private static void add(List<Object> list, Object[] args) {
        if (args == null) {
            list.add(null);
            return;
        }
        for (Object arg : args) {
            list.add(arg);
        }
    }

    private String toSql() {
        StringBuilder sql = new StringBuilder("UPDATE \"").append(TableInfo.of(type).getTableName())
                .append("\" SET ").append(set);
        if (where != null) {
            sql.append(" WHERE ").append(where);
        }
        return sql.toString();
    }

    public void execute() {
        List<Object> all = new ArrayList<Object>(arguments);
        all.addAll(whereArguments);
        Object[] bindArgs = new Object[all.size()];
        for (int i = 0; i < bindArgs.length; i++) {
            bindArgs[i] = TableInfo.toBindArgument(all.get(i));
        }
        TableInfo.of(type).database().execSQL(toSql(), bindArgs);
    }
}
