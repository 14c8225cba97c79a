/*
 * Declares the reader's remote HTTP endpoints as a Retrofit interface; Retrofit generates the
 * implementation, and each method maps to one server path. Each method returns an RxJava Single,
 * so no request is sent until the Single is subscribed, and it then yields one parsed body or one
 * error. Apart from downloadFile and getVipDays, every endpoint is a form-encoded POST whose
 * arguments become form fields named by their @Field keys. Most replies are wrapped in DateBean,
 * and list endpoints nest a PageBean inside it; many calls carry the session token, and several
 * also carry a device id.
 */
package com.lormetro.reader.core.model.remote;

import com.google.gson.JsonArray;
import com.lormetro.reader.base.bean.DateBean;
import com.lormetro.reader.base.bean.PageBean;
import com.lormetro.reader.bean.AllCommentBean;
import com.lormetro.reader.bean.BookBean;
import com.lormetro.reader.bean.BookCacheBean;
import com.lormetro.reader.bean.BookDetailCommentBean;
import com.lormetro.reader.bean.BookDetailPhotoBean;
import com.lormetro.reader.bean.BookDetailRecommendBean;
import com.lormetro.reader.bean.BookSelfBean;
import com.lormetro.reader.bean.BookcityBean;
import com.lormetro.reader.bean.BookcityTabBean;
import com.lormetro.reader.bean.BookcityTabLayoutBean;
import com.lormetro.reader.bean.BookselfAdBean;
import com.lormetro.reader.bean.CategoryBean;
import com.lormetro.reader.bean.ChapterInfoBean;
import com.lormetro.reader.bean.ChapterItemBean;
import com.lormetro.reader.bean.CoinExchangeBean;
import com.lormetro.reader.bean.FindBean;
import com.lormetro.reader.bean.FindBookBean;
import com.lormetro.reader.bean.FindBookCommentBean;
import com.lormetro.reader.bean.FoundatBean;
import com.lormetro.reader.bean.HotCategoryBean;
import com.lormetro.reader.bean.PersonInfoBean;
import com.lormetro.reader.bean.RecordBean;
import com.lormetro.reader.bean.SearchBean;
import com.lormetro.reader.bean.SignInfoBean;
import com.lormetro.reader.bean.SignSuccessBean;
import com.lormetro.reader.bean.VipDaysBean;
import com.lormetro.reader.bean.packages.BookDetailPackage;
import com.lormetro.reader.bean.packages.KefuPackage;
import com.lormetro.reader.bean.packages.MessageBean;
import com.lormetro.reader.bean.packages.RechargePackage;
import com.lormetro.reader.bean.packages.SearchPackage;
import com.lormetro.reader.bean.packages.SharePackage;
import com.lormetro.reader.bean.packages.TopicPackage;
import com.lormetro.reader.bean.packages.UserPackage;

import io.reactivex.Single;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface ReaderApi {

    /**
     * 版本更新
     */
    @FormUrlEncoded
    @POST("static/version-update")
    Single<DateBean<FoundatBean>> getVersion_update(@Field("token") String token);

    /**
     * 客服地址
     */
    @FormUrlEncoded
    @POST("user/user/custom-service")
    Single<DateBean<KefuPackage>> getKefu(@Field("token") String token);

    /**
     * 发现
     */
    @FormUrlEncoded
    @POST("article/articles/article-list")
    Single<DateBean<PageBean<FindBean>>> getFindBookBeans(@Field("page") int page, @Field("pageSize") int pageSize, @Field("device_id") String device_id, @Field("token") String token);

    /**
     * Fetches the article category data for this device and user; both values go as form fields,
     * and the reply is parsed into a single CategoryBean rather than a page.
     */
    @FormUrlEncoded
    @POST("article/articles/category-list")
    Single<DateBean<CategoryBean>> getCategory(@Field("device_id") String device_id, @Field("token") String token);

    /**
     * Sends a category change for one cat_id. The reply is parsed into a raw JsonArray, so callers
     * get no typed result beyond the DateBean wrapper.
     */
    @FormUrlEncoded
    @POST("article/articles/category-change")
    Single<DateBean<JsonArray>> getCategory_change(@Field("cat_id") int cat_id, @Field("device_id") String device_id, @Field("token") String token);

    /**
     * Unlike the other category calls, the categories go as one string under cat_id_gather instead
     * of an int, so the caller must build that string in the form the server parses.
     */
    @FormUrlEncoded
    @POST("article/articles/category-sort")
    Single<DateBean<JsonArray>> getCategory_sort(@Field("cat_id_gather") String cat_id_gather, @Field("device_id") String device_id, @Field("token") String token);

    /**
     * Removes one category by cat_id for this device and token. Like the change and sort calls,
     * the result is only an untyped JsonArray inside DateBean.
     */
    @FormUrlEncoded
    @POST("article/articles/category-remove")
    Single<DateBean<JsonArray>> getCategory_remove(@Field("cat_id") int cat_id, @Field("device_id") String device_id, @Field("token") String token);


    /**
     * The Java parameter is named id, but it is sent under the form key "aid", the same key the
     * other article calls use for an article's id.
     */
    @FormUrlEncoded
    @POST("article/articles/article-likes")
    Single<DateBean<JsonArray>> getLikes(@Field("aid") int id, @Field("token") String token);

    /**
     * Posts a comment on the article given by aid, and the reply is parsed as the
     * FindBookCommentBean the server returns for it.
     */
    @FormUrlEncoded
    @POST("article/articles/comment-add")
    Single<DateBean<FindBookCommentBean>> getComment_add(@Field("aid") int aid, @Field("token") String token, @Field("content") String content);


    /**
     * Pages through an article's comments, with page and pageSize going as form fields. It reuses
     * BookDetailCommentBean, the same item type the book comment list at getBookDetailComment
     * uses.
     */
    @FormUrlEncoded
    @POST("article/articles/comment-list")
    Single<DateBean<PageBean<BookDetailCommentBean>>> getComment(@Field("page") int page, @Field("pageSize") int pageSize, @Field("aid") int aid, @Field("token") String token);


    /**
     * Loads one article by aid. Unlike the list call, it returns a single FindBookBean with no
     * PageBean wrapper.
     */
    @FormUrlEncoded
    @POST("article/articles/article-detail")
    Single<DateBean<FindBookBean>> getDetail(@Field("aid") int aid, @Field("device_id") String device_id, @Field("token") String token);

    /**
     * Likes a comment, keyed by the comment id cid rather than the article id, and returns an
     * untyped JsonArray.
     */
    @FormUrlEncoded
    @POST("article/articles/comment-likes")
    Single<DateBean<JsonArray>> getComment_likes(@Field("cid") int cid, @Field("token") String token);


    /**
     * 书架广告
     */
    @FormUrlEncoded
    @POST("advert/advert/get")
    Single<DateBean<PageBean<BookselfAdBean>>> getBookSelfAd(@Field("type") String type);


    /**
     * Searches books by keywords, paged by page and pageSize. The reply is a SearchPackage rather
     * than a PageBean, so paging data must be read from that package type.
     */
    @FormUrlEncoded
    @POST("book/fiction/book-search")
    Single<DateBean<SearchPackage>> searchKeyword(@Field("page") int page, @Field("pageSize") int pageSize, @Field("keywords") String keywords, @Field("device_id") String device_id, @Field("token") String token);

    /**
     * 分享
     */
    @FormUrlEncoded
    @POST("site/share")
    Single<DateBean<SharePackage>> shareBookDetail(@Field("fiction_target") Integer fiction_target,
                                                   @Field("unique_id") Integer unique_id,
                                                   @Field("type") String type,
                                                   @Field("source") String source);

    // 书籍详情
    @FormUrlEncoded
    @POST("book/fiction/book-detail")
    Single<DateBean<BookDetailPackage>> getBookDetail(@Field("id") int id);

    // 相关推荐
    @FormUrlEncoded
    @POST("book/fiction/book-related")
    Single<DateBean<PageBean<BookDetailRecommendBean>>> getBookDetailRecommendBean(@Field("id") int id);

    // 读者查看
    @FormUrlEncoded
    @POST("book/fiction/read-user")
    Single<DateBean<BookDetailPhotoBean>> getBookDetailPhoto(@Field("id") int id);

    /**
     * Pages through one book's comments, with the book id under "id" rather than "aid"; the
     * article comment call at getComment uses "aid".
     */
    @FormUrlEncoded
    @POST("book/fiction/comment-list")
    Single<DateBean<PageBean<BookDetailCommentBean>>> getBookDetailComment(@Field("id") int id, @Field("page") int page, @Field("pageSize") int pageSize, @Field("token") String token);


    /**
     * Adds a book comment with a float rating. Retrofit sends the float as its string form, so a
     * rating of 4.5f reaches the server as the field star=4.5.
     */
    @FormUrlEncoded
    @POST("book/fiction/comment-add")
    Single<DateBean<AllCommentBean>> getBookDetailcommentadd(@Field("id") int id, @Field("token") String token, @Field("content") String content, @Field("star") float star);


    /**
     * DateBean is used here with no type argument, so the reply's payload is not parsed into any
     * particular type and callers can only rely on the wrapper's own fields.
     */
    @FormUrlEncoded
    @POST("book/fiction/comment-likes")
    Single<DateBean> getBookDetailcommentlikes(@Field("cid") int cid, @Field("token") String token);

    /**
     * 加入书架
     */
    @FormUrlEncoded
    @POST("user/bookshelf/append")
    Single<DateBean<MessageBean>> addBookSelf(@Field("fiction_target") int fiction_target, @Field("chapter_id") int chapter_id, @Field("source") String source);

    /**
     * 修改书架
     */
    @FormUrlEncoded
    @POST("user/bookshelf/modify")
    Single<DateBean<MessageBean>> updateBookSelf(@Field("chapter_id") int chapter_id, @Field("bookshelf_id") int bookshelf_id, @Field("fiction_target") int fiction_target);

    /**
     * 书架-书籍列表
     */
    @FormUrlEncoded
    @POST("user/user/book-reading")
    Single<DateBean<PageBean<BookSelfBean>>> getBookSelf(@Field("page") int page, @Field("pageSize") int pageSize, @Field("device_id") String device_id, @Field("token") String token);

    /**
     * 书架-书籍添加
     */
    @FormUrlEncoded
    @POST("user/user/book-reading-add")
    Single<DateBean<JsonArray>> addOrUpdateBookSelf(@Field("chapter_id") int chapter_id, @Field("device_id") String device_id, @Field("token") String token);


    /**
     * 书架-书籍删除
     */
    @FormUrlEncoded
    @POST("user/user/book-reading-remove")
    Single<DateBean<JsonArray>> deleteBookSelf(@Field("nid") int nid, @Field("device_id") String device_id, @Field("token") String token);


    /**
     * 书籍章节目录
     */
    @FormUrlEncoded
    @POST("book/fiction/chapter-list")
    Single<DateBean<PageBean<ChapterItemBean>>> getFullChapters(@Field("id") int id);

    /**
     * 章节内容
     */
    @FormUrlEncoded
    @POST("book/fiction/chapter-content")
    Single<DateBean<ChapterInfoBean>> getChapterInfo(@Field("chapter_id") int chapter_id, @Field("token") String token);


    /**
     * 下载文件
     */
    @Streaming
    @GET
    Single<ResponseBody> downloadFile(@Url String url);

    /**
     * 分类搜索-搜索条件
     */
    @FormUrlEncoded
    @POST("book/fiction/screen-parent")
    Single<DateBean<PageBean<BookcityTabLayoutBean>>> getBookcityTabLayout(@Field("device_id") String device_id);


    /**
     * 分类搜索-某条件下行数据
     */
    @FormUrlEncoded
    @POST("book/fiction/screen-sub")
    Single<DateBean<BookcityTabBean>> getBookcityTab(@Field("index_location") int index_location, @Field("cat_id") int cat_id);


    /**
     * 分类搜索-数据
     */
    @FormUrlEncoded
    @POST("book/fiction/book-list")
    Single<DateBean<PageBean<BookcityBean>>> getBookcity(@Field("page") int page, @Field("pageSize") int pageSize, @Field("cat_id") int cat_id, @Field("tag") String tag, @Field("update_status") String update_status, @Field("word_number") String word_number);


    /**
     * 筛选数据
     */
    @FormUrlEncoded
    @POST("book/fiction/search-screen")
    Single<DateBean<SearchBean>> searchscreen(@Field("device_id") String device_id, @Field("token") String token);


    /**
     * 登录
     */
    @FormUrlEncoded
    @POST("user/login/signin")
    Single<DateBean<UserPackage>> userLogin(@FieldMap Map<String, Object> params);

    /**
     * 个人详细
     */
    @FormUrlEncoded
    @POST("user/user/person-info")
    Single<DateBean<PersonInfoBean>> UserInfoBean(@Field("token") String token);

    /**
     * Logs out the session named by token; the reply is an untyped JsonArray inside DateBean.
     */
    @FormUrlEncoded
    @POST("user/user/logout")
    Single<DateBean<JsonArray>> logoutLogin(@Field("token") String token);

    /**
     * 个人中心签到信息
     */
    @FormUrlEncoded
    @POST("user/user/signin-list")
    Single<DateBean<SignInfoBean>> getSignDate(@Field("token") String token);

    /**
     * 个人中心-个人中心签到
     */
    @FormUrlEncoded
    @POST("user/user/signin")
    Single<DateBean<SignSuccessBean>> userSign(@Field("token") String token);

    /**
     * 金币兑换vip
     */
    @FormUrlEncoded
    @POST("exchange/vip")
    Single<DateBean<MessageBean>> exchangeVip(@Field("option_id") int option_id, @Field("gold_coins") int gold_coins);

    /**
     * 个人中心-个人中心金币记录
     */
    @FormUrlEncoded
    @POST("user/user/goldcoin-reward")
    Single<DateBean<PageBean<CoinExchangeBean>>> getCoinExchangeList(@Field("page") int page, @Field("pageSize") int pageSize, @Field("token") String token);

    /**
     * 个人中心-vip天数
     */
    @POST("user/profile/vip-days")
    Single<DateBean<VipDaysBean>> getVipDays();


    /**
     * 个人中心-阿里支付
     */
    @FormUrlEncoded
    @POST("payment/alipay/pay")
    Single<DateBean<String>> getAlipayInfo(@Field("option_id") int option_id);

    /**
     * 整本书缓存下载信息
     */
    @FormUrlEncoded
    @POST("book/fiction/book-download")
    Single<DateBean<BookCacheBean>> getBookDownloadInfo(@Field("nid") int nid, @Field("token") String token);

    /**
     * 个人中心-充值选项
     */
    @FormUrlEncoded
    @POST("payment/recharge/options")
    Single<DateBean<RechargePackage>> getRechargeOptions(@Field("token") String token);

    /**
     * 个人中心-充值记录
     */
    @FormUrlEncoded
    @POST("user/user/recharge-record")
    Single<DateBean<PageBean<RecordBean>>> getReChargeRecords(@Field("page") int page, @Field("pageSize") int pageSize, @Field("token") String token);

    /**
     * 个人中心-提现记录
     */
    @FormUrlEncoded
    @POST("user/user/withdrawal-record")
    Single<DateBean<PageBean<RecordBean>>> getExchangeRecords(@Field("page") int page, @Field("pageSize") int pageSize, @Field("token") String token);

    /**
     * 个人中心-金币记录
     */
    @FormUrlEncoded
    @POST("user/user/goldcoin-record")
    Single<DateBean<PageBean<RecordBean>>> getCoinRecords(@Field("page") int page, @Field("pageSize") int pageSize, @Field("token") String token);

    /**
     * 专题-首页(最新作品、人气作品、分类)
     */
    @FormUrlEncoded
    @POST("book/fiction/topic")
    Single<DateBean<TopicPackage>> getTopic(@Field("special") String special);

    /**
     * 专题-最新作品
     */
    @FormUrlEncoded
    @POST("book/fiction/topic-newest")
    Single<DateBean<PageBean<BookBean>>> getTopicNewest(@Field("special") String special, @Field("page") int page, @Field("pageSize") int pageSize);

    /**
     * 专题-人气作品
     */
    @FormUrlEncoded
    @POST("book/fiction/topic-popularity")
    Single<DateBean<PageBean<BookBean>>> getTopicPopularity(@Field("special") String special, @Field("page") int page, @Field("pageSize") int pageSize);

    /**
     * 专题-热门分类
     */
    @FormUrlEncoded
    @POST("book/fiction/hot-category")
    Single<DateBean<PageBean<HotCategoryBean>>> getHotCategory(@Field("special") String special);

    /**
     * 专题-分类书籍
     */
    @FormUrlEncoded
    @POST("book/fiction/hot-category-list")
    Single<DateBean<PageBean<BookBean>>> getHotCategoryList(@Field("special") String special, @Field("cid") int cid, @Field("page") int page, @Field("pageSize") int pageSize);

    /**
     * 热门搜索
     */
    @FormUrlEncoded
    @POST("book/fiction/hot-list")
    Single<DateBean<PageBean<BookBean>>> getHotList(@Field("page") int page, @Field("pageSize") int pageSize);

}
