/*
 * Builds one session over a database. For each of six entity types it copies the shared DaoConfig
 * from the map, gives the copy an identity scope of the requested type, constructs the DAO with
 * that copy and this session, and registers the DAO under its entity class. The copies keep this
 * session's entity caches apart from other sessions built from the same map. clear() empties all
 * six caches, and the getters hand out the DAOs created here.
 */
package com.lormetro.reader.core.model.gen;

import com.lormetro.reader.bean.BookSelfBean;
import com.lormetro.reader.bean.ChapterItemBean;
import com.lormetro.reader.core.model.bean.BookCacheDownloaderBean;
import com.lormetro.reader.core.model.bean.BookRecordBean;
import com.lormetro.reader.core.model.bean.CollBookBean;
import com.lormetro.reader.core.model.bean.DownloadTaskBean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig bookSelfBeanDaoConfig;
    private final DaoConfig chapterItemBeanDaoConfig;
    private final DaoConfig bookCacheDownloaderBeanDaoConfig;
    private final DaoConfig bookRecordBeanDaoConfig;
    private final DaoConfig collBookBeanDaoConfig;
    private final DaoConfig downloadTaskBeanDaoConfig;

    private final BookSelfBeanDao bookSelfBeanDao;
    private final ChapterItemBeanDao chapterItemBeanDao;
    private final BookCacheDownloaderBeanDao bookCacheDownloaderBeanDao;
    private final BookRecordBeanDao bookRecordBeanDao;
    private final CollBookBeanDao collBookBeanDao;
    private final DownloadTaskBeanDao downloadTaskBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // clone() comes before initIdentityScope so the scope is attached to this session's copy,
        // not to the map entry. If the map has no entry for a DAO class, get returns null and
        // clone() throws NullPointerException here.
        bookSelfBeanDaoConfig = daoConfigMap.get(BookSelfBeanDao.class).clone();
        bookSelfBeanDaoConfig.initIdentityScope(type);

        chapterItemBeanDaoConfig = daoConfigMap.get(ChapterItemBeanDao.class).clone();
        chapterItemBeanDaoConfig.initIdentityScope(type);

        bookCacheDownloaderBeanDaoConfig = daoConfigMap.get(BookCacheDownloaderBeanDao.class).clone();
        bookCacheDownloaderBeanDaoConfig.initIdentityScope(type);

        bookRecordBeanDaoConfig = daoConfigMap.get(BookRecordBeanDao.class).clone();
        bookRecordBeanDaoConfig.initIdentityScope(type);

        collBookBeanDaoConfig = daoConfigMap.get(CollBookBeanDao.class).clone();
        collBookBeanDaoConfig.initIdentityScope(type);

        downloadTaskBeanDaoConfig = daoConfigMap.get(DownloadTaskBeanDao.class).clone();
        downloadTaskBeanDaoConfig.initIdentityScope(type);

        // DAOs are built only after every config has its scope, since each DAO receives its config
        // at construction; passing this links each DAO to this session.
        bookSelfBeanDao = new BookSelfBeanDao(bookSelfBeanDaoConfig, this);
        chapterItemBeanDao = new ChapterItemBeanDao(chapterItemBeanDaoConfig, this);
        bookCacheDownloaderBeanDao = new BookCacheDownloaderBeanDao(bookCacheDownloaderBeanDaoConfig, this);
        bookRecordBeanDao = new BookRecordBeanDao(bookRecordBeanDaoConfig, this);
        collBookBeanDao = new CollBookBeanDao(collBookBeanDaoConfig, this);
        downloadTaskBeanDao = new DownloadTaskBeanDao(downloadTaskBeanDaoConfig, this);

        // Registration maps each entity class to its DAO, so the session's generic entity methods
        // can find the right DAO from an object's class.
        registerDao(BookSelfBean.class, bookSelfBeanDao);
        registerDao(ChapterItemBean.class, chapterItemBeanDao);
        registerDao(BookCacheDownloaderBean.class, bookCacheDownloaderBeanDao);
        registerDao(BookRecordBean.class, bookRecordBeanDao);
        registerDao(CollBookBean.class, collBookBeanDao);
        registerDao(DownloadTaskBean.class, downloadTaskBeanDao);
    }
    
    /**
     * Drops cached entities from every identity scope, so later loads build fresh objects from the
     * database instead of returning objects held in memory.
     */
    public void clear() {
        bookSelfBeanDaoConfig.clearIdentityScope();
        chapterItemBeanDaoConfig.clearIdentityScope();
        bookCacheDownloaderBeanDaoConfig.clearIdentityScope();
        bookRecordBeanDaoConfig.clearIdentityScope();
        collBookBeanDaoConfig.clearIdentityScope();
        downloadTaskBeanDaoConfig.clearIdentityScope();
    }

    public BookSelfBeanDao getBookSelfBeanDao() {
        return bookSelfBeanDao;
    }

    public ChapterItemBeanDao getChapterItemBeanDao() {
        return chapterItemBeanDao;
    }

    public BookCacheDownloaderBeanDao getBookCacheDownloaderBeanDao() {
        return bookCacheDownloaderBeanDao;
    }

    public BookRecordBeanDao getBookRecordBeanDao() {
        return bookRecordBeanDao;
    }

    public CollBookBeanDao getCollBookBeanDao() {
        return collBookBeanDao;
    }

    public DownloadTaskBeanDao getDownloadTaskBeanDao() {
        return downloadTaskBeanDao;
    }

}
