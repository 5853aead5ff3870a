// Stand-in for ActiveAndroid (not served on Maven Central): the FROM part of a select or delete, with its
// where/order/limit clauses; the values given go to the database as parameters.
package com.activeandroid.query;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Only where and orderBy are offered; ActiveAndroid's From also has joins, groupBy, limit, offset,
 * count and exists.
 */
public final class From {
    private final String head;
    private final Class<? extends Model> type;
    private final boolean select;
    private String where;
    private final List<Object> arguments = new ArrayList<Object>();
    private String orderBy;
    private String limit;

    From(String head, Class<? extends Model> type, boolean select) {
        this.head = head;
        this.type = type;
        this.select = select;
    }

    /** A condition with its values; a second where is joined to the first with AND. */
    public From where(String clause, Object... args) {
        where = where == null ? clause : "(" + where + ") AND (" + clause + ")";
        addArguments(args);
        return this;
    }

    public From orderBy(String orderBy) {
        this.orderBy = orderBy;
        return this;
    }

    private void addArguments(Object[] args) {
        if (args == null) {
            arguments.add(null);
            return;
        }
        for (Object arg : args) {
            arguments.add(arg);
        }
    }

    private String toSql() {
        TableInfo info = TableInfo.of(type);
        StringBuilder sql = new StringBuilder(head).append(" FROM \"").append(info.getTableName()).append('"');
        if (where != null) {
            sql.append(" WHERE ").append(where);
        }
        if (select) {
            if (orderBy != null) {
                sql.append(" ORDER BY ").append(orderBy);
            }
            if (limit != null) {
                sql.append(" LIMIT ").append(limit);
            }
        }
        return sql.toString();
    }

    private String[] getArguments() {
        String[] args = new String[arguments.size()];
        for (int i = 0; i < args.length; i++) {
            args[i] = TableInfo.toArgument(arguments.get(i));
        }
        return args;
    }

    /** A select gives its rows; a delete deletes them and gives null. */
    public <T extends Model> List<T> execute() {
        TableInfo info = TableInfo.of(type);
        SQLiteDatabase db = info.database();
        if (!select) {
            Object[] bindArgs = new Object[arguments.size()];
            for (int i = 0; i < bindArgs.length; i++) {
                bindArgs[i] = TableInfo.toBindArgument(arguments.get(i));
            }
            db.execSQL(toSql(), bindArgs);
            return null;
        }
        Cursor cursor = db.rawQuery(toSql(), getArguments());
        try {
            return info.<T>fromRows(cursor);
        } finally {
            cursor.close();
        }
    }

    /** A select gives its first row or null; a delete deletes and gives null. */
    public <T extends Model> T executeSingle() {
        if (!select) {
            execute();
            return null;
        }
        String oldLimit = limit;
        limit = "1";
        try {
            List<T> list = execute();
            return list.isEmpty() ? null : list.get(0);
        } finally {
            limit = oldLimit;
        }
    }

}
