/*
 * Converts between BookCacheDownloaderBean objects and rows of one SQLite table for greenDAO. The
 * static createTable and dropTable build and remove the table, bindValues writes an entity into an
 * insert or update statement, and readKey and readEntity turn a cursor row back into a key or an
 * object. Column positions are shared by the Properties ordinals, the CREATE TABLE order and the
 * cursor offsets, with bind positions one higher, so a column change must touch all of them.
 */
package com.lormetro.reader.core.model.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lormetro.reader.core.model.bean.BookCacheDownloaderBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps BookCacheDownloaderBean to table BOOK_CACHE_DOWNLOADER_BEAN. The bookId is the row id, so
 * one book has at most one whole-book download task.
 */
public class BookCacheDownloaderBeanDao extends AbstractDao<BookCacheDownloaderBean, Long> {

    public static final String TABLENAME = "BOOK_CACHE_DOWNLOADER_BEAN";

    /**
     * Properties of entity BookCacheDownloaderBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property BookId = new Property(0, long.class, "bookId", true, "BOOK_ID");
        public final static Property Cache_url = new Property(1, String.class, "cache_url", false, "CACHE_URL");
        public final static Property Status = new Property(2, int.class, "status", false, "STATUS");
    }


    public BookCacheDownloaderBeanDao(DaoConfig config) {
        super(config);
    }

    public BookCacheDownloaderBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"BOOK_CACHE_DOWNLOADER_BEAN\" (" +
                "\"BOOK_ID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: bookId
                "\"CACHE_URL\" TEXT," + // 1: cache_url
                "\"STATUS\" INTEGER NOT NULL );"); // 2: status
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BOOK_CACHE_DOWNLOADER_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BookCacheDownloaderBean entity) {
        // Statements are reused between entities, so old bindings are cleared first; without this
        // a null cache_url would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
        // bookId is a primitive and is always bound, so an entity whose id was never set is stored
        // under key 0 rather than receiving a new row id.
        stmt.bindLong(1, entity.getBookId());

        String cache_url = entity.getCache_url();
        if (cache_url != null) {
            stmt.bindString(2, cache_url);
        }
        stmt.bindLong(3, entity.getStatus());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BookCacheDownloaderBean entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getBookId());

        String cache_url = entity.getCache_url();
        if (cache_url != null) {
            stmt.bindString(2, cache_url);
        }
        stmt.bindLong(3, entity.getStatus());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the column where this entity starts in the cursor row, so the same code reads
        // rows whose columns start later in the cursor.
        return cursor.getLong(offset + 0);
    }

    @Override
    public BookCacheDownloaderBean readEntity(Cursor cursor, int offset) {
        BookCacheDownloaderBean entity = new BookCacheDownloaderBean(
            cursor.getLong(offset + 0), // bookId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // cache_url
            cursor.getInt(offset + 2) // status
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, BookCacheDownloaderBean entity, int offset) {
        entity.setBookId(cursor.getLong(offset + 0));
        entity.setCache_url(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStatus(cursor.getInt(offset + 2));
     }

    @Override
    protected final Long updateKeyAfterInsert(BookCacheDownloaderBean entity, long rowId) {
        // Because BOOK_ID is an INTEGER PRIMARY KEY, SQLite's row id is the key itself, so writing
        // it back gives the entity the id the insert stored.
        entity.setBookId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(BookCacheDownloaderBean entity) {
        if (entity != null) {
            return entity.getBookId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BookCacheDownloaderBean entity) {
        // The key is a primitive and so can't be absent; greenDAO's save, which picks insert or
        // update through hasKey, therefore throws for this DAO.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
