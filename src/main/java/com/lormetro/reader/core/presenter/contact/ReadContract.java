package com.lormetro.reader.core.presenter.contact;

import com.lormetro.ad.entity.HtmlAD;
import com.lormetro.reader.bean.ChapterItemBean;
import com.lormetro.reader.bean.ShareBean;
import com.lormetro.reader.core.base.BaseContract;
import com.lormetro.reader.core.widget.page.TxtChapter;

import java.util.List;
import java.util.Map;

/**
 * Declares the reader screen's contract: a book's chapter list and chapter text, login, bookshelf
 * update, whole-book download, sharing, the centre and bottom ads, and VIP time. The View has a
 * callback for each outcome.
 */
public interface ReadContract extends BaseContract {

    public interface View extends BaseContract.BaseView {

        void errorChapter();

        void finishChapter(boolean isCache);

        void showCategory(List<ChapterItemBean> list);

        void showCenterAd(HtmlAD bean);

        void showBottomAd(HtmlAD bean);

        void loginSuccess();

        void loginFaild(String result);

        void getVipTimeSuccess();

        void getBookCacheSuccess(String cache);

        void shareDialog(ShareBean bean);

        /**
         * Failures here go to faild rather than to an error method.
         */
        void faild(String message);
    }

    public interface Presenter extends BaseContract.BasePresenter<View> {

        void loadCategory(int novel);

        /**
         * Takes a list of TxtChapter for the book, unlike loadCategory, which needs only the book
         * id.
         */
        void loadChapter(int novel, List<TxtChapter> list);

        //登录
        void login(Map<String, Object> map);

        // 添加到书架
        void addOrUpdateBook(int chapter_id, String device_id, String token);

        // 下载全书
        void getBookCache(int bookId, String token);

        /**
         * Unlike the book detail share, this one also takes the chapter id.
         */
        void getShare(int bookId, int chapterid, String type);

        void createDownloadTask(int bookId, String cacheUrl);

        void getBottomAd();

        void getCenterAd();

        void getVipTime();

    }

}
