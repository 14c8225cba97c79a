package com.lormetro.reader.core.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.lormetro.reader.bean.ChapterItemBean;
import com.lormetro.reader.core.model.gen.DaoSession;

import java.util.List;

/**
 * A book kept in the local database (table COLL_BOOK_BEAN, key _id = the book id), with its
 * chapters as a to-many relation on ChapterItemBean.fiction_target. It is passed between screens
 * as a Parcelable; the chapter list is not parcelled.
 */
public class CollBookBean implements Parcelable {

    private int _id;
    private String name;
    private String author;
    /**
     * Time of the last reading; getCollBooks lists the most recent first.
     */
    private String lastRead;

    private List<ChapterItemBean> bookChapterList;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    public CollBookBean(int _id, String name, String author, String lastRead) {
        this._id = _id;
        this.name = name;
        this.author = author;
        this.lastRead = lastRead;
    }

    public CollBookBean() {
    }

    protected CollBookBean(Parcel in) {
        _id = in.readInt();
        name = in.readString();
        author = in.readString();
        lastRead = in.readString();
    }

    public static final Creator<CollBookBean> CREATOR = new Creator<CollBookBean>() {
        @Override
        public CollBookBean createFromParcel(Parcel in) {
            return new CollBookBean(in);
        }

        @Override
        public CollBookBean[] newArray(int size) {
            return new CollBookBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(_id);
        dest.writeString(name);
        dest.writeString(author);
        dest.writeString(lastRead);
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getLastRead() {
        return lastRead;
    }

    public void setLastRead(String lastRead) {
        this.lastRead = lastRead;
    }

    /**
     * The chapters of this book. A bean loaded from the database reads them from CHAPTER_ITEM_BEAN
     * on first call and keeps them; a bean not (yet) in the database returns what it holds, null
     * by default.
     */
    public List<ChapterItemBean> getBookChapters() {
        if (bookChapterList == null && daoSession != null) {
            List<ChapterItemBean> bookChapterListNew = daoSession.getChapterItemBeanDao()._queryCollBookBean_BookChapterList(_id);
            synchronized (this) {
                if (bookChapterList == null) {
                    bookChapterList = bookChapterListNew;
                }
            }
        }
        return bookChapterList;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

}
