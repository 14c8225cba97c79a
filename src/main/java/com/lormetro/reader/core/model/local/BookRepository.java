/*
 * Gives the app one access point for locally stored books: shelf entries, collected books with
 * their chapter lists, reading records and download tasks, plus chapter text files on disk.
 * getInstance creates the single instance lazily, and that instance takes the shared DaoSession
 * and two DAOs from DaoDbHelper once. Writes named WithAsync, and saveBookSelf, queue a
 * transaction on a greenDAO async session and return before it runs. Other writes and all reads
 * run on the calling thread, while the Single methods wait for subscription. Chapters are tied to
 * a book through their fiction_target column, which the chapter queries and deletes filter on.
 */
package com.lormetro.reader.core.model.local;

import android.util.Log;

import com.lormetro.reader.base.bean.PageBean;
import com.lormetro.reader.bean.BookSelfBean;
import com.lormetro.reader.bean.ChapterItemBean;
import com.lormetro.reader.core.model.bean.BookCacheDownloaderBean;
import com.lormetro.reader.core.model.bean.BookRecordBean;
import com.lormetro.reader.core.model.bean.CollBookBean;
import com.lormetro.reader.core.model.gen.BookCacheDownloaderBeanDao;
import com.lormetro.reader.core.model.gen.BookRecordBeanDao;
import com.lormetro.reader.core.model.gen.BookSelfBeanDao;
import com.lormetro.reader.core.model.gen.ChapterItemBeanDao;
import com.lormetro.reader.core.model.gen.CollBookBeanDao;
import com.lormetro.reader.core.model.gen.DaoSession;
import com.lormetro.reader.core.util.FileUtils;
import com.lormetro.reader.core.util.IOUtils;
import com.lormetro.reader.core.util.ReaderConfig;
import com.lormetro.reader.core.util.book.BookManager;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.List;

/**
 * 书籍管理类
 */

public class BookRepository {

    private static final String TAG = "CollBookManager";

    private DaoSession mSession;
    private CollBookBeanDao mCollBookDao;
    private BookSelfBeanDao mBookSelfBeanDao;

    /**
     * volatile lets the double-checked lock in getInstance publish a fully constructed instance to
     * every thread.
     */
    private static volatile BookRepository sInstance;

    public static BookRepository getInstance() {
        if (sInstance == null) {
            // The second null check inside the lock stops two threads that both saw null from
            // creating two instances.
            synchronized (BookRepository.class) {
                if (sInstance == null) {
                    sInstance = new BookRepository();
                }
            }
        }
        return sInstance;
    }

    private BookRepository() {
        mSession = DaoDbHelper.getInstance().getSession();
        mCollBookDao = mSession.getCollBookBeanDao();
        mBookSelfBeanDao = mSession.getBookSelfBeanDao();
    }

    /**
     * 异步的存储CollBook
     */
    public void saveCollBookWithAsync(final CollBookBean collBook) {
        // The lambda runs later on the async session's thread inside one transaction. Chapters are
        // written before the book, and a book whose chapter list is null saves only its own row.
        mSession.startAsyncSession().runInTx(() -> {
            if (collBook.getBookChapters() != null) {
                mSession.getChapterItemBeanDao().insertOrReplaceInTx(collBook.getBookChapters());
            }
            mCollBookDao.insertOrReplace(collBook);
        });
    }

    /**
     * 异步的存储CollBooks
     */
    public void saveCollBooksWithAsync(final List<CollBookBean> collBooks) {
        // One transaction covers every book and chapter in the list, so an exception part way
        // through rolls back the whole batch.
        mSession.startAsyncSession().runInTx(() -> {
            for (CollBookBean collBook : collBooks) {
                if (collBook.getBookChapters() != null) {
                    mSession.getChapterItemBeanDao().insertOrReplaceInTx(collBook.getBookChapters());
                }
            }
            mCollBookDao.insertOrReplaceInTx(collBooks);
        });
    }

    public void saveCollBook(final CollBookBean collBook) {
    }

    /**
     * 同步的存储CollBooks
     */
    public void saveCollBooks(List<CollBookBean> collBooks) {
        // Runs on the calling thread in a single transaction and writes only the book rows, not
        // their chapter lists.
        mCollBookDao.insertOrReplaceInTx(collBooks);
    }


    /**
     * 清空书架后异步的存储书架
     */
    public void saveBookSelf(List<BookSelfBean> bookSelfBeans) {
        // The delete runs now on the calling thread, but the insert is only queued, so the shelf
        // table stays empty until the async transaction runs.
        deleteBookSelfAll();

        mSession.startAsyncSession().runInTx(() -> {
            mSession.getBookSelfBeanDao().insertOrReplaceInTx(bookSelfBeans);
            Log.d(TAG, "saveBookChaptersWithAsync: 进行存储");
        });
    }

    /**
     * 异步的存储BookChapter
     */
    public void saveChaptersWithAsync(final List<ChapterItemBean> bookChapterBeen) {
        mSession.startAsyncSession().runInTx(() -> {
            mSession.getChapterItemBeanDao().insertOrReplaceInTx(bookChapterBeen);
            Log.d(TAG, "saveBookChaptersWithAsync: 进行存储");
        });
    }

    /**
     * 保存章节文件
     */
    public void saveChapterInfo(String bookId, String chapterId, String content) {
        // BookManager supplies the file for the book id and chapter id; FileWriter replaces any
        // content already in that file.
        File file = BookManager.getBookFile("" + bookId, chapterId);
        Writer writer = null;
        try {
            writer = new BufferedWriter(new FileWriter(file));
            writer.write(content);
            writer.flush();
        } catch (IOException e) {
            // An IOException is printed and not rethrown, and the finally block closes the writer
            // whether or not the write succeeded.
            e.printStackTrace();
        } finally {
            IOUtils.close(writer);
        }
    }

    /**
     * 保存阅读记录
     */

    public void saveBookRecord(BookRecordBean bookRecord) {
        mSession.getBookRecordBeanDao().insertOrReplace(bookRecord);
    }

    /**
     * 获取书架
     */
    public PageBean<BookSelfBean> getBookSelf() {
        PageBean<BookSelfBean> bean = new PageBean<>();

        // Shelf rows are sorted by Writing_newest_chapter in descending order and appended to a
        // new PageBean's list.
        List<BookSelfBean> rows = mBookSelfBeanDao.queryBuilder()
                .orderDesc(BookSelfBeanDao.Properties.Writing_newest_chapter)
                .list();

        bean.getList().addAll(rows);

        return bean;
    }

    /**
     * 获取本地CollBook
     */
    public CollBookBean getCollBook(String bookId) {
        // unique() returns null when no book has this id and throws a greenDAO DaoException when
        // more than one row matches.
        return mCollBookDao.queryBuilder()
                .where(CollBookBeanDao.Properties._id.eq(bookId))
                .unique();
    }

    /**
     * 获取本地所有CollBook
     */
    public List<CollBookBean> getCollBooks() {
        // The most recently read books come first, sorted by LastRead in descending order.
        return mCollBookDao.queryBuilder()
                .orderDesc(CollBookBeanDao.Properties.LastRead)
                .list();
    }

    /**
     * 获取目录列表
     */
    public List<ChapterItemBean> getChapters(int bookId) {
        // Selects the chapters whose fiction_target equals the book id; no ORDER BY is given, so
        // the list follows SQLite's row order.
        return mSession.getChapterItemBeanDao().queryBuilder()
                .where(ChapterItemBeanDao.Properties.Fiction_target.eq(bookId))
                .list();
    }

     public Single<List<ChapterItemBean>> getChaptersInRx(int bookId){
             // The query runs only when the Single is subscribed, on the subscriber's thread, and
             // it runs again on each subscription.
             return Single.create(e -> {
                 e.onSuccess(getChapters(bookId));
             });
     }

    /**
     * 获取阅读记录
     */
    public BookRecordBean getBookRecord(int bookId) {
        BookRecordBean bookRecord = mSession.getBookRecordBeanDao().queryBuilder()
                .where(BookRecordBeanDao.Properties.BookId.eq(bookId))
                .unique();

        // When no record exists, a new unsaved record that carries only the book id is returned,
        // so callers never get null; it is stored only if saveBookRecord is called.
        if (bookRecord == null) {
            bookRecord = new BookRecordBean();
            bookRecord.setBookId(bookId);
        }
        return bookRecord;
    }

    /**
     * 删除从书架，及关联章节和章节内容
     */
    public Single<Void> deleteCollBookInRx(CollBookBean bean) {
        // Nothing is deleted until subscription. Then the cached chapter files, the chapter rows
        // and finally the book row are removed, in that order, on the subscribing thread.
        return Single.create(new SingleOnSubscribe<Void>() {
            @Override
            public void subscribe(SingleEmitter<Void> e) throws Exception {
                //删除章节内容
                deleteBook(bean.get_id());
                //删除章节
                deleteBookChapter(bean.get_id());
                //删除书籍
                mCollBookDao.delete(bean);
                e.onSuccess(null);
            }
        });
    }

    /**
     * 删除书籍章节
     */
    public void deleteBookChapter(int bookId) {
        // A single SQL DELETE removes all chapters of the book; entities already loaded stay in
        // the identity scope because they are not detached.
        mSession.getChapterItemBeanDao()
                .queryBuilder()
                .where(ChapterItemBeanDao.Properties.Fiction_target.eq(bookId))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    /**
     * 删除收藏书籍
     */
    public void deleteCollBook(CollBookBean collBook) {
        mCollBookDao.delete(collBook);
    }

    public void deleteBook(int bookId) {
        // The path is BOOK_CACHE_PATH with the numeric book id appended directly to it.
        FileUtils.deleteFile(ReaderConfig.BOOK_CACHE_PATH + bookId);
    }

    public void deleteBookRecord(int id) {
        // A bulk delete removes every reading record with this book id and leaves already loaded
        // entities attached.
        mSession.getBookRecordBeanDao().queryBuilder()
                .where(BookRecordBeanDao.Properties.BookId.eq(id))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    public void deleteBookSelfAll() {
        mSession.getBookSelfBeanDao().deleteAll();
    }

    /**
     * 删除下载任务
     */
    public void deleteDownloadTask(int bookId) {
        // A bulk delete removes every download task with this book id and leaves already loaded
        // entities attached.
        mSession.getBookCacheDownloaderBeanDao()
                .queryBuilder()
                .where(BookCacheDownloaderBeanDao.Properties.BookId.eq(bookId))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    /**
     * 获取下载任务
     */
    public BookCacheDownloaderBean getDownloadTask(int bookId) {
        // unique() returns null when no task matches and throws when more than one does.
        return mSession.getBookCacheDownloaderBeanDao()
                .queryBuilder()
                .where(BookCacheDownloaderBeanDao.Properties.BookId.eq(bookId + ""))
                .unique();
    }

    /**
     * 获取Session
     */
    public DaoSession getSession() {
        return mSession;
    }

    /**
     * 保存下载任务
     */
    public void saveDownloadTask(BookCacheDownloaderBean bookCacheDownloaderBean) {
        mSession.getBookCacheDownloaderBeanDao()
                .insertOrReplace(bookCacheDownloaderBean);
    }

    /**
     * 获取下载任务列表
     */
    public List<BookCacheDownloaderBean> getDownloadTaskList() {
        // loadAll returns every stored task, with no filter and no ordering.
        return mSession.getBookCacheDownloaderBeanDao()
                .loadAll();
    }

}
