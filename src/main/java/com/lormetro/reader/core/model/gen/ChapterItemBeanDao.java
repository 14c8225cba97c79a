/*
 * Maps ChapterItemBean objects to the CHAPTER_ITEM_BEAN SQLite table for greenDAO, which calls
 * these hooks when it inserts, loads and queries rows. Both bindValues overloads write fields into
 * statement slots 1 to 5, and both readEntity overloads read them back at cursor offset plus the
 * property ordinal 0 to 4. The Properties order, the CREATE TABLE column order and these methods
 * must therefore stay aligned. The entity has no primary key, so rows are told apart only by the
 * UNIQUE constraint on UNIQUE_ID. Two lazily built queries return the chapters of one book by
 * fiction_target, or of one download task by taskName.
 */
package com.lormetro.reader.core.model.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lormetro.reader.bean.ChapterItemBean;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class ChapterItemBeanDao extends AbstractDao<ChapterItemBean, Void> {

    public static final String TABLENAME = "CHAPTER_ITEM_BEAN";

    /**
     * Properties of entity ChapterItemBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the cursor offset used by readEntity, and the ordinal plus one is the
         * bind slot used by bindValues; the last argument is the SQL column name.
         */
        public final static Property Unique_id = new Property(0, int.class, "unique_id", false, "UNIQUE_ID");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Fiction_target = new Property(2, int.class, "fiction_target", false, "FICTION_TARGET");
        public final static Property TaskName = new Property(3, String.class, "taskName", false, "TASK_NAME");
        public final static Property Chapter_id = new Property(4, int.class, "chapter_id", false, "CHAPTER_ID");
    }

    /**
     * Each of these is built on first use under synchronized(this) and then reused for every later
     * call.
     */
    private Query<ChapterItemBean> collBookBean_BookChapterListQuery;
    private Query<ChapterItemBean> downloadTaskBean_BookChapterListQuery;

    public ChapterItemBeanDao(DaoConfig config) {
        super(config);
    }

    public ChapterItemBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, a table or index that already exists is left as it is instead of
        // raising an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // UNIQUE on UNIQUE_ID makes an insertOrReplace with an already stored unique_id replace
        // that row instead of adding a second one. The FICTION_TARGET index serves lookups of all
        // chapters of one book.
        db.execSQL("CREATE TABLE " + constraint + "\"CHAPTER_ITEM_BEAN\" (" +
                "\"UNIQUE_ID\" INTEGER NOT NULL UNIQUE ," + // 0: unique_id
                "\"TITLE\" TEXT," + // 1: title
                "\"FICTION_TARGET\" INTEGER NOT NULL ," + // 2: fiction_target
                "\"TASK_NAME\" TEXT," + // 3: taskName
                "\"CHAPTER_ID\" INTEGER NOT NULL );"); // 4: chapter_id
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_CHAPTER_ITEM_BEAN_FICTION_TARGET" +
                " ON CHAPTER_ITEM_BEAN (\"FICTION_TARGET\" ASC);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAPTER_ITEM_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChapterItemBean entity) {
        // Bindings are cleared first because a null title or taskName is simply not bound.
        // Clearing makes it go in as NULL rather than a value left from the previous entity when
        // the statement is reused.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getUnique_id());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
        stmt.bindLong(3, entity.getFiction_target());
 
        String taskName = entity.getTaskName();
        if (taskName != null) {
            stmt.bindString(4, taskName);
        }
        stmt.bindLong(5, entity.getChapter_id());
    }

    /**
     * This overload binds the same slots as the DatabaseStatement one, for a raw Android
     * SQLiteStatement, so a change to one must be made to the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ChapterItemBean entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getUnique_id());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
        stmt.bindLong(3, entity.getFiction_target());
 
        String taskName = entity.getTaskName();
        if (taskName != null) {
            stmt.bindString(4, taskName);
        }
        stmt.bindLong(5, entity.getChapter_id());
    }

    /**
     * No key column exists, so nothing is read and every loaded entity has a null key.
     */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }

    @Override
    public ChapterItemBean readEntity(Cursor cursor, int offset) {
        // Columns are read at offset plus ordinal; for example, with offset 0 the title comes from
        // column 1. TEXT columns are checked for NULL first, while the NOT NULL integer columns
        // are read directly.
        ChapterItemBean entity = new ChapterItemBean(
            cursor.getInt(offset + 0), // unique_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.getInt(offset + 2), // fiction_target
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // taskName
            cursor.getInt(offset + 4) // chapter_id
        );
        return entity;
    }

    /**
     * Fills an existing entity in place from the same columns and offsets as the constructing
     * readEntity.
     */
    @Override
    public void readEntity(Cursor cursor, ChapterItemBean entity, int offset) {
        entity.setUnique_id(cursor.getInt(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFiction_target(cursor.getInt(offset + 2));
        entity.setTaskName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setChapter_id(cursor.getInt(offset + 4));
     }

    /**
     * The SQLite row id from the insert is discarded and the entity is left unchanged, because it
     * has no key field to receive it.
     */
    @Override
    protected final Void updateKeyAfterInsert(ChapterItemBean entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    @Override
    public Void getKey(ChapterItemBean entity) {
        return null;
    }

    /**
     * Returns false for every entity, matching the null that getKey returns.
     */
    @Override
    public boolean hasKey(ChapterItemBean entity) {
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "bookChapterList" to-many relationship of CollBookBean. */
    public List<ChapterItemBean> _queryCollBookBean_BookChapterList(int fiction_target) {
        // Only the creation of the shared Query is locked. The eq(null) condition leaves
        // placeholder parameter 0, which each call fills in.
        synchronized (this) {
            if (collBookBean_BookChapterListQuery == null) {
                QueryBuilder<ChapterItemBean> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Fiction_target.eq(null));
                collBookBean_BookChapterListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives a copy bound to this thread, so setParameter here does not change
        // the parameter seen by a call running on another thread.
        Query<ChapterItemBean> query = collBookBean_BookChapterListQuery.forCurrentThread();
        query.setParameter(0, fiction_target);
        return query.list();
    }

    /** Internal query to resolve the "bookChapterList" to-many relationship of DownloadTaskBean. */
    public List<ChapterItemBean> _queryDownloadTaskBean_BookChapterList(String taskName) {
        // Uses the same lazy, locked build as the fiction_target query, with taskName as
        // placeholder parameter 0.
        synchronized (this) {
            if (downloadTaskBean_BookChapterListQuery == null) {
                QueryBuilder<ChapterItemBean> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.TaskName.eq(null));
                downloadTaskBean_BookChapterListQuery = queryBuilder.build();
            }
        }
        // A per-thread copy keeps the taskName set here separate from concurrent callers.
        Query<ChapterItemBean> query = downloadTaskBean_BookChapterListQuery.forCurrentThread();
        query.setParameter(0, taskName);
        return query.list();
    }

}
