/*
 * Moves BookSelfBean objects to and from a twelve-column SQLite table that declares no primary
 * key, for greenDAO. bindValues fills all twelve statement slots, readEntity rebuilds an entity
 * either as a new object or into an existing one, and createTable and dropTable manage the table.
 * Since the key methods return only null or false, the DAO has no key to look up, update or delete
 * a single row by; rows are found with queries or loadAll. Positions line up in three places:
 * Properties ordinal n is cursor offset n and bind index n + 1.
 */
package com.lormetro.reader.core.model.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lormetro.reader.bean.BookSelfBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps BookSelfBean to table BOOK_SELF_BEAN, the bookshelf kept for offline use. The key type is
 * Void because the entity has no primary key; the shelf is always replaced as a whole.
 */
public class BookSelfBeanDao extends AbstractDao<BookSelfBean, Void> {

    public static final String TABLENAME = "BOOK_SELF_BEAN";

    /**
     * Properties of entity BookSelfBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * No property carries the primary-key flag, the fourth argument, which is why every key
         * method in this class returns null or false.
         */
        public final static Property Bookshelf_id = new Property(0, int.class, "bookshelf_id", false, "BOOKSHELF_ID");
        public final static Property Fiction_target = new Property(1, int.class, "fiction_target", false, "FICTION_TARGET");
        public final static Property Read_last_chapter = new Property(2, String.class, "read_last_chapter", false, "READ_LAST_CHAPTER");
        public final static Property Cover = new Property(3, String.class, "cover", false, "COVER");
        public final static Property Writing_newest_chapter = new Property(4, String.class, "writing_newest_chapter", false, "WRITING_NEWEST_CHAPTER");
        public final static Property Title = new Property(5, String.class, "title", false, "TITLE");
        public final static Property Nid = new Property(6, int.class, "nid", false, "NID");
        public final static Property Bookname = new Property(7, String.class, "bookname", false, "BOOKNAME");
        public final static Property Read_chapter = new Property(8, String.class, "read_chapter", false, "READ_CHAPTER");
        public final static Property Latest_chapter = new Property(9, String.class, "latest_chapter", false, "LATEST_CHAPTER");
        public final static Property Chapnum = new Property(10, int.class, "chapnum", false, "CHAPNUM");
        public final static Property Chapter_id = new Property(11, int.class, "chapter_id", false, "CHAPTER_ID");
    }


    public BookSelfBeanDao(DaoConfig config) {
        super(config);
    }

    public BookSelfBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The five int columns are NOT NULL and the seven text columns allow NULL; there is no
        // PRIMARY KEY or UNIQUE clause, so rows with the same bookshelf_id or nid can coexist and
        // inserting the same shelf twice doubles it.
        db.execSQL("CREATE TABLE " + constraint + "\"BOOK_SELF_BEAN\" (" +
                "\"BOOKSHELF_ID\" INTEGER NOT NULL ," + // 0: bookshelf_id
                "\"FICTION_TARGET\" INTEGER NOT NULL ," + // 1: fiction_target
                "\"READ_LAST_CHAPTER\" TEXT," + // 2: read_last_chapter
                "\"COVER\" TEXT," + // 3: cover
                "\"WRITING_NEWEST_CHAPTER\" TEXT," + // 4: writing_newest_chapter
                "\"TITLE\" TEXT," + // 5: title
                "\"NID\" INTEGER NOT NULL ," + // 6: nid
                "\"BOOKNAME\" TEXT," + // 7: bookname
                "\"READ_CHAPTER\" TEXT," + // 8: read_chapter
                "\"LATEST_CHAPTER\" TEXT," + // 9: latest_chapter
                "\"CHAPNUM\" INTEGER NOT NULL ," + // 10: chapnum
                "\"CHAPTER_ID\" INTEGER NOT NULL );"); // 11: chapter_id
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BOOK_SELF_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BookSelfBean entity) {
        // Clearing the old bindings matters for the seven text fields: a null field is simply not
        // bound, and after this call an unbound slot inserts NULL instead of the last entity's
        // value.
        stmt.clearBindings();
        // Bind indexes are one-based and follow the CREATE TABLE order, so bookshelf_id goes to
        // slot 1 and chapter_id to slot 12.
        stmt.bindLong(1, entity.getBookshelf_id());
        stmt.bindLong(2, entity.getFiction_target());

        String read_last_chapter = entity.getRead_last_chapter();
        if (read_last_chapter != null) {
            stmt.bindString(3, read_last_chapter);
        }

        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(4, cover);
        }

        String writing_newest_chapter = entity.getWriting_newest_chapter();
        if (writing_newest_chapter != null) {
            stmt.bindString(5, writing_newest_chapter);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(6, title);
        }
        // The int fields are bound without a null check because a primitive has no null; an unset
        // value is stored as 0.
        stmt.bindLong(7, entity.getNid());

        String bookname = entity.getBookname();
        if (bookname != null) {
            stmt.bindString(8, bookname);
        }

        String read_chapter = entity.getRead_chapter();
        if (read_chapter != null) {
            stmt.bindString(9, read_chapter);
        }

        String latest_chapter = entity.getLatest_chapter();
        if (latest_chapter != null) {
            stmt.bindString(10, latest_chapter);
        }
        stmt.bindLong(11, entity.getChapnum());
        stmt.bindLong(12, entity.getChapter_id());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BookSelfBean entity) {
        // Same bindings as the DatabaseStatement overload above, for callers that pass a raw
        // Android statement; the two must change together.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getBookshelf_id());
        stmt.bindLong(2, entity.getFiction_target());

        String read_last_chapter = entity.getRead_last_chapter();
        if (read_last_chapter != null) {
            stmt.bindString(3, read_last_chapter);
        }

        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(4, cover);
        }

        String writing_newest_chapter = entity.getWriting_newest_chapter();
        if (writing_newest_chapter != null) {
            stmt.bindString(5, writing_newest_chapter);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(6, title);
        }
        stmt.bindLong(7, entity.getNid());

        String bookname = entity.getBookname();
        if (bookname != null) {
            stmt.bindString(8, bookname);
        }

        String read_chapter = entity.getRead_chapter();
        if (read_chapter != null) {
            stmt.bindString(9, read_chapter);
        }

        String latest_chapter = entity.getLatest_chapter();
        if (latest_chapter != null) {
            stmt.bindString(10, latest_chapter);
        }
        stmt.bindLong(11, entity.getChapnum());
        stmt.bindLong(12, entity.getChapter_id());
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // No key column exists, so the key read from any row is null, matching getKey.
        return null;
    }

    @Override
    public BookSelfBean readEntity(Cursor cursor, int offset) {
        BookSelfBean entity = new BookSelfBean(
            cursor.getInt(offset + 0), // bookshelf_id
            cursor.getInt(offset + 1), // fiction_target
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // read_last_chapter
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // cover
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // writing_newest_chapter
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // title
            cursor.getInt(offset + 6), // nid
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // bookname
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // read_chapter
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // latest_chapter
            cursor.getInt(offset + 10), // chapnum
            cursor.getInt(offset + 11) // chapter_id
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, BookSelfBean entity, int offset) {
        // Refills an existing object in place with the same column mapping as the constructor call
        // above; both must change with the table.
        entity.setBookshelf_id(cursor.getInt(offset + 0));
        entity.setFiction_target(cursor.getInt(offset + 1));
        entity.setRead_last_chapter(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCover(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setWriting_newest_chapter(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTitle(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setNid(cursor.getInt(offset + 6));
        entity.setBookname(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setRead_chapter(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLatest_chapter(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setChapnum(cursor.getInt(offset + 10));
        entity.setChapter_id(cursor.getInt(offset + 11));
     }

    @Override
    protected final Void updateKeyAfterInsert(BookSelfBean entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    @Override
    public Void getKey(BookSelfBean entity) {
        return null;
    }

    @Override
    public boolean hasKey(BookSelfBean entity) {
        // greenDAO's save, which updates when hasKey is true, therefore always inserts a new row
        // for this entity.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
