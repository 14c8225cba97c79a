/*
 * Wraps the Retrofit-generated ReaderApi in a lazily created process-wide singleton and exposes
 * one method per server call, each returning an RxJava Single that presenters subscribe to. The
 * constructor takes the Retrofit instance from ReaderHelper and builds ReaderApi once, so every
 * call goes through that one client. Most methods pass the Single through RxUtils.toSimpleSingle.
 * Some instead set subscribeOn(Schedulers.io()) and observeOn(AndroidSchedulers.mainThread())
 * themselves, a few return the ReaderApi Single untouched, and downloadBook only moves the
 * subscription to the IO scheduler. Nothing is sent until a caller subscribes.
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
import com.lormetro.reader.core.util.RxUtils;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.http.FieldMap;

public class ReaderRepository {
    private static final String TAG = "RemoteRepository";
    /**
     * Volatile, so a thread that sees a non-null reference in the unlocked check also sees a fully
     * constructed repository; getInstance assigns it once and nothing resets it.
     */
    private static volatile ReaderRepository sInstance;
    /**
     * Read only in the constructor in this class, to create mBookApi.
     */
    private Retrofit mRetrofit;
    /**
     * Retrofit proxy for ReaderApi; each public method below delegates to exactly one of its
     * methods.
     */
    private ReaderApi mBookApi;

    /**
     * Private, so instances come only from getInstance; builds the API proxy from the Retrofit
     * that ReaderHelper holds.
     */
    private ReaderRepository() {
        mRetrofit = ReaderHelper.getInstance().getRetrofit();
        mBookApi = mRetrofit.create(ReaderApi.class);
    }

    /**
     * Double-checked lazy initialisation: the outer check skips the lock once the instance exists,
     * and the inner check inside the lock stops two threads that both saw null from each creating
     * a repository.
     */
    public static ReaderRepository getInstance() {
        if (sInstance == null) {
            synchronized (ReaderHelper.class) {
                if (sInstance == null) {
                    sInstance = new ReaderRepository();
                }
            }
        }
        return sInstance;
    }

    //书城版本更新
    public Single<DateBean<FoundatBean>> getVersion_update(String type) {
        // Like most calls here, the raw request is passed through RxUtils.toSimpleSingle before it
        // is returned; type is forwarded unchanged.
        return mBookApi.getVersion_update( type)
                .compose(RxUtils::toSimpleSingle);
    }

    //书架列表
    public Single<DateBean<PageBean<BookSelfBean>>> getBookSelfList(int page, int pageSize, String device_id
            , String token) {
        // Schedules explicitly instead of using toSimpleSingle: the request is subscribed on the
        // IO scheduler and its result or error is delivered on the Android main thread, so
        // subscribers may touch views directly.
        return mBookApi.getBookSelf(page, pageSize, device_id, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //书架移除
    public Single<DateBean<JsonArray>> deleteBookSelf(int nid, String device_id, String token) {
        // Same explicit IO-to-main scheduling as getBookSelfList; nid is sent together with
        // device_id and token.
        return mBookApi.deleteBookSelf(nid, device_id, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //书架广告列表
    public Single<DateBean<PageBean<BookselfAdBean>>> getBookSelfAd(String type) {
        // BookDetailPresenter.getAd also uses this call, passing its own type.
        return mBookApi.getBookSelfAd(type)
                .compose(RxUtils::toSimpleSingle);
    }

    public Single<DateBean<JsonArray>> updateOrAddBookSelf(int chapter_id, String device_id, String token) {
        // Sends a chapter_id, not a book id, and its data is typed as a bare JsonArray.
        return mBookApi.addOrUpdateBookSelf(chapter_id, device_id, token)
                .compose(RxUtils::toSimpleSingle);
    }

    //vip 购买天数
    public Single<DateBean<VipDaysBean>> getVipDays() {
        // Sends no parameters; scheduling is set here as in getBookSelfList.
        return mBookApi.getVipDays()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Single<DateBean<SharePackage>> shareBook(Integer fiction_target, Integer unique_id, String type, String source) {
        // Boxed Integer parameters accept null; BookDetailPresenter.getShare passes the book id as
        // fiction_target, null as unique_id and "chapter_page" as source.
        return mBookApi.shareBookDetail(fiction_target, unique_id, type, source)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Single<DateBean<MessageBean>> addBookSelf(int chapter_id, int fiction_target, String source) {
        // Differs from updateOrAddBookSelf in sending fiction_target and source instead of
        // device_id and token, in returning a MessageBean, and in using explicit scheduling.
        return mBookApi.addBookSelf(chapter_id, fiction_target, source)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //发现页列表
    public Single<DateBean<PageBean<FindBean>>> getFindBookBeans(int page, int pageSize, String device_id, String token) {
        // page and pageSize are forwarded so the server pages the list.
        return mBookApi.getFindBookBeans(page, pageSize, device_id, token)
                .compose(RxUtils::toSimpleSingle);
    }

    //书籍详情页
    public Single<DateBean<BookDetailPackage>> getBookDetail(int bookId) {
        // BookDetailPresenter.getBookDetail adds its own subscribeOn and observeOn on top of this.
        return mBookApi.getBookDetail(bookId)
                .compose(RxUtils::toSimpleSingle);
    }

    //书籍详情界面--免费连载、精彩推荐
    public Single<DateBean<BookDetailPhotoBean>> getBookDetailPhoto(int bookId) {
        return mBookApi.getBookDetailPhoto(bookId)
                .compose(RxUtils::toSimpleSingle);
    }

    //书籍详情界面--本月最爱、精彩推荐
    public Single<DateBean<PageBean<BookDetailRecommendBean>>> getBookDetailRecommendBean(int bookId) {
        return mBookApi.getBookDetailRecommendBean(bookId)
                .compose(RxUtils::toSimpleSingle);
    }

    //书籍详情界面--书籍评论列表
    public Single<DateBean<PageBean<BookDetailCommentBean>>> getBookDetailComment(int bookId, int page, int pageSize, String token) {
        // Argument order is bookId, page, pageSize, token, the same order
        // ReaderApi.getBookDetailComment takes.
        return mBookApi.getBookDetailComment(bookId, page, pageSize, token)
                .compose(RxUtils::toSimpleSingle);
    }

    //书籍详情界面--书籍评论添加
    public Single<DateBean<AllCommentBean>> getBookDetailcommentadd(int bookId, String token, String content, float star) {
        // star is sent as a float together with the comment text and token.
        return mBookApi.getBookDetailcommentadd(bookId, token, content, star)
                .compose(RxUtils::toSimpleSingle);
    }

    //书籍详情界面--评论点赞
    public Single<DateBean> getBookDetailcommentlikes(int cid, String token) {
        // Returns a raw DateBean, so callers get an untyped payload.
        return mBookApi.getBookDetailcommentlikes(cid, token)
                .compose(RxUtils::toSimpleSingle);
    }

    //搜索关键字
    public Single<DateBean<SearchPackage>> searchKeyword(int page, int pageSize, String keywords, String device_id
            , String token) {
        // Keyword search with paging; device_id and token are forwarded as given.
        return mBookApi.searchKeyword(page, pageSize, keywords, device_id, token)
                .compose(RxUtils::toSimpleSingle);
    }

    //热搜
    public Single<DateBean<SearchBean>> searchscreen(String device_id, String token) {
        return mBookApi.searchscreen( device_id, token)
                .compose(RxUtils::toSimpleSingle);
    }

    //全文章章节
    public Single<DateBean<PageBean<ChapterItemBean>>> getFullChapters(int id ) {
        // Returned without toSimpleSingle or any scheduler, so the caller chooses the threads on
        // which the request runs and the result arrives.
        return mBookApi.getFullChapters(id );
    }

    //章节详情内容
    public Single<DateBean<ChapterInfoBean>> getChapterInfo(int chapter_id, String token) {
        return mBookApi.getChapterInfo(chapter_id,token)
                .compose(RxUtils::toSimpleSingle);
    }

    //获取签到数据
    public Single<DateBean<SignInfoBean>> getSignDate(String token) {
        return mBookApi.getSignDate(token)
                .compose(RxUtils::toSimpleSingle);
    }

    //用户签到
    public Single<DateBean<SignSuccessBean>> userSign(String token) {
        return mBookApi.userSign(token)
                .compose(RxUtils::toSimpleSingle);
    }

    //金币兑换列表
    public Single<DateBean<PageBean<CoinExchangeBean>>> getCoinExchangeList(int page, int pageSize, String token) {
        // Like getFullChapters, no transformer or scheduler is applied; the caller must schedule
        // it.
        return mBookApi.getCoinExchangeList(page, pageSize, token);
    }

    //用户兑换vip消息
    public Single<DateBean<MessageBean>> exchangeVip(int option_id, int gold_coins) {
        // Sends no token, only the option id and the coin amount, and is also returned
        // unscheduled.
        return mBookApi.exchangeVip(option_id, gold_coins);
    }

    public Single<DateBean<UserPackage>> login(@FieldMap Map<String, Object> map) {
        // The map is forwarded unchanged as the login request; BookDetailPresenter.login later
        // reads auth_type from the same map.
        return mBookApi.userLogin(map)
                .compose(RxUtils::toSimpleSingle);
    }

    public Single<DateBean<JsonArray>> logoutLogin(String token) {
        // Token-only call whose data is typed as a bare JsonArray.
        return mBookApi.logoutLogin(token)
                .compose(RxUtils::toSimpleSingle);
    }

    //个人信息详情
    public Single<DateBean<PersonInfoBean>> UserInfoBean(String token) {
        return mBookApi.UserInfoBean(token)
                .compose(RxUtils::toSimpleSingle);
    }


    //获取客服
    public Single<DateBean<KefuPackage>> getKefu(String token) {
        return mBookApi.getKefu(token)
                .compose(RxUtils::toSimpleSingle);
    }

    //生成支付参数
    public Single<DateBean<String>> getAlipayInfo(int rid) {
        // rid is the only argument, and the reply data is a plain String rather than a bean.
        return mBookApi.getAlipayInfo(rid)
                .compose(RxUtils::toSimpleSingle);
    }

    //充值选项
    public Single<DateBean<RechargePackage>> getRechargeOptions(String token) {
        return mBookApi.getRechargeOptions(token)
                .compose(RxUtils::toSimpleSingle);
    }

    //充值记录
    public Single<DateBean<PageBean<RecordBean>>> getReChargeRecords(int page, int pageSize, String token) {
        // The three record lists share RecordBean and the page, pageSize, token shape; only the
        // ReaderApi endpoint differs.
        return mBookApi.getReChargeRecords(page, pageSize, token)
                .compose(RxUtils::toSimpleSingle);
    }

    //提现记录
    public Single<DateBean<PageBean<RecordBean>>> getExchangeRecords(int page, int pageSize, String token) {
        return mBookApi.getExchangeRecords(page, pageSize, token)
                .compose(RxUtils::toSimpleSingle);
    }

    //金币记录
    public Single<DateBean<PageBean<RecordBean>>> getCoinRecords(int page, int pageSize, String token) {
        return mBookApi.getCoinRecords(page, pageSize, token)
                .compose(RxUtils::toSimpleSingle);
    }


    //获取书籍缓存下载信息
    public Single<DateBean<BookCacheBean>> getBookCache(int nid, String token) {
        // Maps to ReaderApi.getBookDownloadInfo; BookDetailPresenter.getBookCache reads down_url
        // from the result and applies toSimpleSingle again.
        return mBookApi.getBookDownloadInfo(nid, token)
                .compose(RxUtils::toSimpleSingle);
    }


    //下载作品包
    public Single<ResponseBody> downloadBook(String downloadUrl) {
        // Only subscribeOn is applied, with no observeOn, so the ResponseBody reaches the
        // subscriber off the main thread, where reading the stream does not block the UI; as with
        // any OkHttp body, the receiver must close it.
        return mBookApi.downloadFile(downloadUrl)
                .subscribeOn(Schedulers.io());
    }

    //--------------------书城-----------------------
    //书城 导航栏目
    public Single<DateBean<PageBean<BookcityTabLayoutBean>>> getBookcityTabLayout(String device_id) {
        // Tabs are requested by device_id alone, with no token.
        return mBookApi.getBookcityTabLayout(device_id)
                .compose(RxUtils::toSimpleSingle);
    }

    //书城 轮播
    public Single<DateBean<BookcityTabBean>> getBookcityTab(int index_location, int cat_id) {
        // index_location and cat_id are forwarded as ints for the carousel request.
        return mBookApi.getBookcityTab(index_location, cat_id)
                .compose(RxUtils::toSimpleSingle);
    }

    //书城列表
    public Single<DateBean<PageBean<BookcityBean>>> getBookcity(int page, int pageSize, int cat_id, String tag, String update_status, String word_number) {
        // The filters tag, update_status and word_number travel as strings, alongside cat_id and
        // the paging values.
        return mBookApi.getBookcity(page, pageSize, cat_id, tag, update_status, word_number)
                .compose(RxUtils::toSimpleSingle);
    }

    //分类标签(完整)
    public Single<DateBean<CategoryBean>> getCategory(String device_id, String token) {
        return mBookApi.getCategory(device_id, token)
                .compose(RxUtils::toSimpleSingle);
    }

    //分类标签--添加、移除书籍分类
    public Single<DateBean<JsonArray>> getCategory_change(int cat_id, String device_id, String token) {
        return mBookApi.getCategory_change(cat_id, device_id, token)
                .compose(RxUtils::toSimpleSingle);
    }

    //分类标签--书籍分类手动排序
    public Single<DateBean<JsonArray>> getCategory_sort(String cat_id_gather, String device_id, String token) {
        // cat_id_gather carries the whole ordering in one string, unlike the single int cat_id of
        // getCategory_change and getCategory_remove.
        return mBookApi.getCategory_sort(cat_id_gather, device_id, token)
                .compose(RxUtils::toSimpleSingle);
    }

    //分类标签--书籍分类移除接口
    public Single<DateBean<JsonArray>> getCategory_remove(int cat_id, String device_id, String token) {
        return mBookApi.getCategory_remove(cat_id, device_id, token)
                .compose(RxUtils::toSimpleSingle);
    }

    //圈子活动--详情
    public Single<DateBean<FindBookBean>> getDetail(int aid, String device_id, String token) {
        // The activity is addressed by aid, with device_id and token sent alongside.
        return mBookApi.getDetail(aid, device_id, token)
                .compose(RxUtils::toSimpleSingle);
    }

    //圈子活动--点赞
    public Single<DateBean<JsonArray>> getLikes(int aid, String token) {
        return mBookApi.getLikes(aid, token)
                .compose(RxUtils::toSimpleSingle);
    }

    //圈子活动--评论
    public Single<DateBean<PageBean<BookDetailCommentBean>>> getComment(int page, int pageSize, int aid, String token) {
        // page and pageSize come before aid here, the reverse of getBookDetailComment, where the
        // id comes first.
        return mBookApi.getComment(page, pageSize, aid, token)
                .compose(RxUtils::toSimpleSingle);
    }

    //圈子活动--评论添加
    public Single<DateBean<FindBookCommentBean>> getComment_add(int aid, String token, String content) {
        return mBookApi.getComment_add(aid, token, content)
                .compose(RxUtils::toSimpleSingle);
    }

    //圈子活动--评论点赞
    public Single<DateBean<JsonArray>> getComment_likes(int cid, String token) {
        // Takes a comment id cid, whereas getLikes takes the activity id aid.
        return mBookApi.getComment_likes(cid, token)
                .compose(RxUtils::toSimpleSingle);
    }

    //--------------------专题-----------------------
    //专题首页
    public Single<DateBean<TopicPackage>> getTopic(String special) {
        // special selects the topic and is passed to each topic call below.
        return mBookApi.getTopic(special)
                .compose(RxUtils::toSimpleSingle);
    }

    //专题 最新作品
    public Single<DateBean<PageBean<BookBean>>> getTopicNewest(String special, int page, int pageSize) {
        return mBookApi.getTopicNewest(special, page, pageSize)
                .compose(RxUtils::toSimpleSingle);
    }

    //专题 人气作品
    public Single<DateBean<PageBean<BookBean>>> getTopicPopularity(String special, int page, int pageSize) {
        return mBookApi.getTopicPopularity(special, page, pageSize)
                .compose(RxUtils::toSimpleSingle);
    }

    //专题 热门分类
    public Single<DateBean<PageBean<HotCategoryBean>>> getHotCategory(String special) {
        return mBookApi.getHotCategory(special)
                .compose(RxUtils::toSimpleSingle);
    }

    //专题 分类书籍
    public Single<DateBean<PageBean<BookBean>>> getHotCategoryList(String special, int cid, int page, int pageSize) {
        // cid narrows the listing within the topic given by special.
        return mBookApi.getHotCategoryList(special, cid, page, pageSize)
                .compose(RxUtils::toSimpleSingle);
    }

    //热门搜索
    public Single<DateBean<PageBean<BookBean>>> getHotList(int page, int pageSize) {
        // Paging only; no token or device id is sent.
        return mBookApi.getHotList(page, pageSize)
                .compose(RxUtils::toSimpleSingle);
    }
}
