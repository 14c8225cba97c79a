/*
 * Stores CollBookBean objects in a four-column SQLite table for greenDAO and, unlike the other
 * DAOs here, keeps the DaoSession it was built with. bindValues writes the int id and three
 * nullable strings into a statement, readEntity rebuilds an entity from a cursor row, and
 * attachEntity links each entity to the session. The int _id is widened to the Long key by getKey
 * and narrowed back after an insert.
 */
package com.lormetro.reader.core.model.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lormetro.reader.core.model.bean.CollBookBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps CollBookBean to table COLL_BOOK_BEAN. The int _id is the row id, so the DAO key is a Long.
 */
public class CollBookBeanDao extends AbstractDao<CollBookBean, Long> {

    public static final String TABLENAME = "COLL_BOOK_BEAN";

    /**
     * Properties of entity CollBookBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property _id = new Property(0, int.class, "_id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Author = new Property(2, String.class, "author", false, "AUTHOR");
        public final static Property LastRead = new Property(3, String.class, "lastRead", false, "LAST_READ");
    }

    /**
     * Set only by the two-argument constructor; an instance made with the one-argument constructor
     * leaves it null and so attaches a null session to each entity.
     */
    private DaoSession daoSession;


    public CollBookBeanDao(DaoConfig config) {
        super(config);
    }

    public CollBookBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only _id is NOT NULL; name, author and lastRead may hold NULL, which bindValues and
        // readEntity both handle.
        db.execSQL("CREATE TABLE " + constraint + "\"COLL_BOOK_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: _id
                "\"NAME\" TEXT," + // 1: name
                "\"AUTHOR\" TEXT," + // 2: author
                "\"LAST_READ\" TEXT);"); // 3: lastRead
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COLL_BOOK_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CollBookBean entity) {
        // Old bindings are cleared because a null name, author or lastRead is skipped below and
        // must reach the row as NULL, not as the previous entity's value.
        stmt.clearBindings();
        // _id is a primitive int and always bound, so a new book must carry its real id; an unset
        // one is stored as 0.
        stmt.bindLong(1, entity.get_id());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(3, author);
        }

        String lastRead = entity.getLastRead();
        if (lastRead != null) {
            stmt.bindString(4, lastRead);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CollBookBean entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.get_id());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(3, author);
        }

        String lastRead = entity.getLastRead();
        if (lastRead != null) {
            stmt.bindString(4, lastRead);
        }
    }

    /**
     * Gives every loaded or inserted book the session, so getBookChapters can read its chapters.
     */
    @Override
    protected final void attachEntity(CollBookBean entity) {
        super.attachEntity(entity);
        // Runs after super.attachEntity, so the base class handles the entity before the session
        // is stored on it.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }

    @Override
    public CollBookBean readEntity(Cursor cursor, int offset) {
        CollBookBean entity = new CollBookBean(
            cursor.getInt(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // author
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // lastRead
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CollBookBean entity, int offset) {
        entity.set_id(cursor.getInt(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAuthor(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLastRead(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }

    @Override
    protected final Long updateKeyAfterInsert(CollBookBean entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY, so rowId is the id just inserted; the int cast keeps its
        // low 32 bits, e.g. row id 7 sets _id to 7.
        entity.set_id((int) rowId);
        return rowId;
    }

    @Override
    public Long getKey(CollBookBean entity) {
        if (entity != null) {
            return (long) entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CollBookBean entity) {
        // An int key is always present, so presence can't be tested; greenDAO's save, which
        // chooses insert or update from hasKey, throws for this DAO.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
