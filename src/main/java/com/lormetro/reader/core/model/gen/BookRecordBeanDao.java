/*
 * Reads and writes BookRecordBean rows for greenDAO. createTable and dropTable manage the table,
 * bindValues puts an entity's three ints into a statement, and readEntity rebuilds an entity from
 * a cursor row starting at a given offset. Every column is INTEGER NOT NULL, so no field is ever
 * checked for null. Bind positions, Properties ordinals and cursor offsets all follow the CREATE
 * TABLE column order.
 */
package com.lormetro.reader.core.model.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lormetro.reader.core.model.bean.BookRecordBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps BookRecordBean to table BOOK_RECORD_BEAN. The int bookId is the row id, so one book has at
 * most one record and insertOrReplace overwrites it.
 */
public class BookRecordBeanDao extends AbstractDao<BookRecordBean, Long> {

    public static final String TABLENAME = "BOOK_RECORD_BEAN";

    /**
     * Properties of entity BookRecordBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The entity keeps bookId as an int while greenDAO's key type is Long, so getKey widens it
         * and updateKeyAfterInsert narrows it back.
         */
        public final static Property BookId = new Property(0, int.class, "bookId", true, "BOOK_ID");
        public final static Property Chapter = new Property(1, int.class, "chapter", false, "CHAPTER");
        public final static Property PagePos = new Property(2, int.class, "pagePos", false, "PAGE_POS");
    }


    public BookRecordBeanDao(DaoConfig config) {
        super(config);
    }

    public BookRecordBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"BOOK_RECORD_BEAN\" (" +
                "\"BOOK_ID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: bookId
                "\"CHAPTER\" INTEGER NOT NULL ," + // 1: chapter
                "\"PAGE_POS\" INTEGER NOT NULL );"); // 2: pagePos
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BOOK_RECORD_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BookRecordBean entity) {
        // Clearing first keeps values left on a reused statement by the previous entity out of
        // this one; here every slot is rebound anyway.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getBookId());
        stmt.bindLong(2, entity.getChapter());
        stmt.bindLong(3, entity.getPagePos());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BookRecordBean entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getBookId());
        stmt.bindLong(2, entity.getChapter());
        stmt.bindLong(3, entity.getPagePos());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // getLong is used because the DAO key is a Long; readEntity reads the same column with
        // getInt for the entity's int field.
        return cursor.getLong(offset + 0);
    }

    @Override
    public BookRecordBean readEntity(Cursor cursor, int offset) {
        BookRecordBean entity = new BookRecordBean(
            cursor.getInt(offset + 0), // bookId
            cursor.getInt(offset + 1), // chapter
            cursor.getInt(offset + 2) // pagePos
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, BookRecordBean entity, int offset) {
        entity.setBookId(cursor.getInt(offset + 0));
        entity.setChapter(cursor.getInt(offset + 1));
        entity.setPagePos(cursor.getInt(offset + 2));
     }

    @Override
    protected final Long updateKeyAfterInsert(BookRecordBean entity, long rowId) {
        // BOOK_ID is an INTEGER PRIMARY KEY, so rowId equals the bound bookId; the cast keeps only
        // the low 32 bits, so the two match only while row ids fit in an int, e.g. 42 stays 42.
        entity.setBookId((int) rowId);
        return rowId;
    }

    @Override
    public Long getKey(BookRecordBean entity) {
        if (entity != null) {
            return (long) entity.getBookId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BookRecordBean entity) {
        // A primitive int key always exists, so there is no unset state to report; greenDAO's save
        // depends on hasKey and throws for this DAO, leaving insert, insertOrReplace and update.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
