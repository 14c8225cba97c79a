/*
 * Maps DownloadTaskBean objects to a two-column SQLite table whose primary key is a text column,
 * for greenDAO. bindValues writes taskName and bookId into a statement, readEntity and readKey
 * rebuild them from a cursor row, and the key methods all work with taskName itself, since
 * SQLite's numeric row id is not the key here.
 */
package com.lormetro.reader.core.model.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lormetro.reader.core.model.bean.DownloadTaskBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps DownloadTaskBean to table DOWNLOAD_TASK_BEAN, keyed by the text taskName.
 */
public class DownloadTaskBeanDao extends AbstractDao<DownloadTaskBean, String> {

    public static final String TABLENAME = "DOWNLOAD_TASK_BEAN";

    /**
     * Properties of entity DownloadTaskBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property TaskName = new Property(0, String.class, "taskName", true, "TASK_NAME");
        public final static Property BookId = new Property(1, int.class, "bookId", false, "BOOK_ID");
    }


    public DownloadTaskBeanDao(DaoConfig config) {
        super(config);
    }

    public DownloadTaskBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"DOWNLOAD_TASK_BEAN\" (" +
                "\"TASK_NAME\" TEXT PRIMARY KEY NOT NULL ," + // 0: taskName
                "\"BOOK_ID\" INTEGER NOT NULL );"); // 1: bookId
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOWNLOAD_TASK_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DownloadTaskBean entity) {
        stmt.clearBindings();

        // A null taskName is left unbound, which after clearBindings means NULL; the TEXT PRIMARY
        // KEY NOT NULL column rejects that, so every stored task needs a name.
        String taskName = entity.getTaskName();
        if (taskName != null) {
            stmt.bindString(1, taskName);
        }
        stmt.bindLong(2, entity.getBookId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DownloadTaskBean entity) {
        stmt.clearBindings();

        String taskName = entity.getTaskName();
        if (taskName != null) {
            stmt.bindString(1, taskName);
        }
        stmt.bindLong(2, entity.getBookId());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is read with an isNull check because it is a String, matching how readEntity
        // reads the same column.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public DownloadTaskBean readEntity(Cursor cursor, int offset) {
        DownloadTaskBean entity = new DownloadTaskBean(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // taskName
            cursor.getInt(offset + 1) // bookId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DownloadTaskBean entity, int offset) {
        entity.setTaskName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setBookId(cursor.getInt(offset + 1));
     }

    @Override
    protected final String updateKeyAfterInsert(DownloadTaskBean entity, long rowId) {
        // rowId is ignored because the key is the text taskName, not SQLite's numeric row id; the
        // entity already holds its key before the insert.
        return entity.getTaskName();
    }

    @Override
    public String getKey(DownloadTaskBean entity) {
        if (entity != null) {
            return entity.getTaskName();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DownloadTaskBean entity) {
        // Unlike the int-keyed DAOs, a String key can be absent, so hasKey reports it; greenDAO's
        // save updates when this is true and inserts otherwise. A null entity throws
        // NullPointerException here, where getKey returns null.
        return entity.getTaskName() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
