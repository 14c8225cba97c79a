package com.lormetro.reader.core.presenter.contact;

import com.lormetro.reader.base.bean.PageBean;
import com.lormetro.reader.bean.BookDetailCommentBean;
import com.lormetro.reader.bean.BookselfAdBean;
import com.lormetro.reader.bean.FindBookBean;
import com.lormetro.reader.bean.FindBookCommentBean;
import com.lormetro.reader.core.base.BaseContract;

import java.util.Map;

/**
 * Declares the contract of a found-book article screen: loading the article, adding it to the
 * bookshelf, paging, adding and liking comments, liking the article, a page ad and login. The View
 * has a callback for each result.
 */
public interface FindBookContract extends BaseContract {

    interface View extends BaseView {

        void showDetail(FindBookBean bean);

        void showOrUpdateBook();

        void showComment(PageBean<BookDetailCommentBean> bean);

        /**
         * A newly added comment comes back as FindBookCommentBean, while the paged list in
         * showComment uses BookDetailCommentBean.
         */
        void showComment_add(FindBookCommentBean bean);

        /**
         * Neither showComment_likes nor showLikes carries data.
         */
        void showComment_likes();

        void showLikes();

        void error(String message);

        void loginSuccess();

        void loginFaild(String message);

        void showBookSelfAd(PageBean<BookselfAdBean> bean);

    }

    interface Presenter extends BasePresenter<View> {

        void login(Map<String, Object> map);

        /**
         * aid is the article's id; getComment takes it after the page arguments.
         */
        void getDetail(int aid, String device_id, String token);

        // 添加到书架
        void addOrUpdateBook(int chapter_id, String device_id, String token);

        void getComment(int page, int pageSize, int aid, String token);

        /**
         * Adding a comment takes the article id and the text but no rating, unlike the book detail
         * comment.
         */
        void getComment_add(int aid, String token, String content);

        // 点赞
        void getComment_likes(int commentId, String token);

        /**
         * getLikes likes the article itself, getComment_likes one of its comments.
         */
        void getLikes(int aid, String token);

        // 获取页面广告
        void getBookAd(String type);
    }
}
