package com.lormetro.reader.core.presenter.contact;

import com.lormetro.reader.base.bean.DateBean;
import com.lormetro.reader.base.bean.PageBean;
import com.lormetro.reader.bean.AllCommentBean;
import com.lormetro.reader.bean.BookDetailCommentBean;
import com.lormetro.reader.bean.BookDetailPhotoBean;
import com.lormetro.reader.bean.BookDetailRecommendBean;
import com.lormetro.reader.bean.BookselfAdBean;
import com.lormetro.reader.bean.ShareBean;
import com.lormetro.reader.bean.packages.BookDetailPackage;
import com.lormetro.reader.core.base.BaseContract;

import java.util.Map;

/**
 * Declares what the book detail screen and its presenter exchange. The Presenter requests a book's
 * details, comments, illustrations, recommendations, ads, whole-book download and share data. The
 * View has a method of matching name for each result, plus loginSuccess, loginFaild and error.
 * Some results arrive unwrapped or as a PageBean. The comment add, comment like and photo results
 * keep their DateBean wrapper.
 */
public interface BookDetailContract extends BaseContract {

    interface View extends BaseContract.BaseView {
        // 获取书详情
        void showBookDetail(BookDetailPackage data);

        // 获取书评论
        void showBookDetailComment(PageBean<BookDetailCommentBean> bean);

        // 添加评论
        void showBookDetailCommentadd(DateBean<AllCommentBean> bean);

        // 给评论点赞
        void showBookDetailCommentlikes(DateBean bean);

        // 获取插图
        void showBookDetailPhoto(DateBean<BookDetailPhotoBean> bean);

        // 获取推荐书籍
        void showBookDetailRecommendBean(PageBean<BookDetailRecommendBean> bean);

        // 登录
        void loginSuccess();

        // 登录
        void loginFaild(String result);

        // 页面广告
        void showAd(PageBean<BookselfAdBean> bean);

        /**
         * Receives the answer of getBookCache as a plain String.
         */
        void getBookCacheSuccess(String cache);

        /**
         * Receives the ShareBean for the share dialog that getShare requests.
         */
        void shareDialog(ShareBean bean);

        /**
         * Gets the message of a failed request; login failures have their own loginFaild.
         */
        void error(String message);


    }


    /**
     * Books are identified by an int id. The comment requests and getBookCache take the user token.
     */
    interface Presenter extends BaseContract.BasePresenter<View> {
        //登录
        void login(Map<String, Object> map);

        // 获取书详情
        void getBookDetail(int novel);

        // 获取书评论
        void getBookDetailComment(int novel, int page, int size, String token);

        // 添加一条评论
        void getBookDetailCommentadd(int novel, String token, String content, float rate);

        // 给评论点赞
        void getBookDetailCommentlikes(int comment, String token);

        // 获取插图
        void getBookDetailPhoto(int novel);

        // 获取推荐书籍
        void getBookDetailRecommendBean(int novel);

        // 获取页面广告
        void getAd(String type);

        // 下载全书
        void getBookCache(int bookId, String token);

        // 下载全书
        void createDownloadTask(int bookId, String url);

        // 获取分享弹窗
        void getShare(int bookId, String type);
    }

}
