/*
 * Preserves rows across a schema rebuild in three ordered phases run by migrate. First each listed
 * table is copied into a temporary table, then the listener drops and recreates the whole schema,
 * and finally the saved rows are inserted back column by column. The temporary tables, named as
 * the table plus TEMP_SUFFIX, are the only state passed between phases, so saving must finish
 * before the drop and restoring must wait for the create. Column names match case-insensitively.
 */
package com.valvafen.tvfacedetect.dblib.dbutil;

import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * 数据库升级时保留数据：先把每个给定 DAO 的旧表复制到临时表，再通过监听器删除并重建全部表，
 * 最后把新旧表共有的列拷回新表。新表里旧表没有的 NOT NULL 列填 0 或空串，其余新列为 NULL。
 */
public final class MigrationHelper {

    private static final String TAG = "MigrationHelper";

    private static final String TEMP_SUFFIX = "_MIGRATION_TEMP";

    /**
     * Drops and recreates the tables, normally through DaoMaster.dropAllTables and
     * DaoMaster.createAllTables.
     */
    public interface ReCreateAllTableListener {
        void onCreateAllTables(Database db, boolean ifNotExists);

        void onDropAllTables(Database db, boolean ifExists);
    }

    private MigrationHelper() {
    }

    /**
     * Tables of DAOs not passed here are still dropped and recreated by the listener, so their
     * rows are lost. A table that did not exist before the upgrade is simply created empty.
     */
    @SafeVarargs
    public static void migrate(Database db, ReCreateAllTableListener listener,
                               Class<? extends AbstractDao<?, ?>>... daoClasses) {
        List<String> tableNames = new ArrayList<>();
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            // A DAO listed twice yields a duplicate name; that is harmless, because the second
            // restore finds its temporary table already dropped and returns.
            tableNames.add(new DaoConfig(db, daoClass).tablename);
        }
        for (String tableName : tableNames) {
            saveToTempTable(db, tableName);
        }
        listener.onDropAllTables(db, true);
        // Every table was just dropped, so they are created without IF NOT EXISTS.
        listener.onCreateAllTables(db, false);
        for (String tableName : tableNames) {
            restoreFromTempTable(db, tableName);
        }
    }

    private static void saveToTempTable(Database db, String tableName) {
        if (!tableExists(db, false, tableName)) {
            Log.d(TAG, "no old table to keep: " + tableName);
            return;
        }
        String tempTable = tableName + TEMP_SUFFIX;
        // Clears a temporary table left by an interrupted earlier run, since CREATE would
        // otherwise fail on the existing name.
        db.execSQL("DROP TABLE IF EXISTS " + quote(tempTable));
        // CREATE TABLE AS SELECT keeps column names and data but no constraints, so restore reads
        // the NOT NULL rules from the new table instead.
        db.execSQL("CREATE TEMPORARY TABLE " + quote(tempTable) + " AS SELECT * FROM " + quote(tableName));
    }

    private static void restoreFromTempTable(Database db, String tableName) {
        String tempTable = tableName + TEMP_SUFFIX;
        // Absent when saveToTempTable found no old table, so the new table stays empty.
        if (!tableExists(db, true, tempTable)) {
            return;
        }
        Set<String> oldColumns = new HashSet<>();
        // LIMIT 0 returns no rows; only the column names are wanted.
        Cursor oldCursor = db.rawQuery("SELECT * FROM " + quote(tempTable) + " LIMIT 0", null);
        try {
            for (String name : oldCursor.getColumnNames()) {
                oldColumns.add(name.toLowerCase(Locale.ROOT));
            }
        } finally {
            oldCursor.close();
        }

        List<String> targets = new ArrayList<>();
        List<String> sources = new ArrayList<>();
        List<Object> args = new ArrayList<>();
        // table_info rows: cid, name, type, notnull, dflt_value, pk
        Cursor info = db.rawQuery("PRAGMA table_info(" + quote(tableName) + ")", null);
        try {
            while (info.moveToNext()) {
                String column = info.getString(1);
                String type = info.getString(2);
                // A column counts as NOT NULL here only if it has no default and is outside the
                // primary key. A new column with a default, or a primary key missing from the old
                // table, is therefore omitted from the insert and filled by SQLite.
                boolean notNull = info.getInt(3) != 0 && info.isNull(4) && info.getInt(5) == 0;
                boolean inOld = oldColumns.contains(column.toLowerCase(Locale.ROOT));
                if (inOld && !notNull) {
                    targets.add(quote(column));
                    sources.add(quote(column));
                } else if (inOld) {
                    // The old column may have been nullable (e.g. Long became long).
                    targets.add(quote(column));
                    sources.add("IFNULL(" + quote(column) + ", ?)");
                    args.add(defaultValue(type));
                } else if (notNull) {
                    targets.add(quote(column));
                    sources.add("?");
                    args.add(defaultValue(type));
                }
            }
        } finally {
            info.close();
        }

        // With nothing to fill, the insert is skipped, and the temporary table is still dropped
        // below, so those saved rows are not kept.
        if (!targets.isEmpty()) {
            String sql = "INSERT INTO " + quote(tableName) + " (" + TextUtils.join(",", targets)
                    + ") SELECT " + TextUtils.join(",", sources) + " FROM " + quote(tempTable);
            // args line up with the ? marks because both grew in the same loop. For example, a new
            // IS_UP_LOAD INTEGER NOT NULL missing from the old USER_BEAN gives a trailing ? bound
            // to 0, so every copied row gets 0.
            db.execSQL(sql, args.toArray());
        }
        db.execSQL("DROP TABLE " + quote(tempTable));
        Log.d(TAG, "restored " + tableName + " columns " + Arrays.toString(targets.toArray()));
    }

    /**
     * Looks in sqlite_temp_master for temporary tables and in sqlite_master otherwise.
     */
    private static boolean tableExists(Database db, boolean isTemp, String tableName) {
        String master = isTemp ? "sqlite_temp_master" : "sqlite_master";
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + master + " WHERE type = ? AND name = ?",
                new String[]{"table", tableName});
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    /** Text columns get an empty string, every other column type 0. */
    private static Object defaultValue(String type) {
        // A null declared type also falls through to 0.
        if (type != null && type.toUpperCase(Locale.ROOT).contains("TEXT")) {
            return "";
        }
        return 0;
    }

    private static String quote(String name) {
        // Double quotes make SQLite read the name as an identifier, so reserved words work as
        // table names.
        return "\"" + name + "\"";
    }
}
