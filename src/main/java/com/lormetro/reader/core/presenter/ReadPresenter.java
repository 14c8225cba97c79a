/*
 * Drives the reading screen. It loads a book's chapter list and stores it locally, fetches chapter
 * content into BookRepository, and updates the shelf. It also requests VIP time, share parameters
 * and an offline cache link. Most calls are one-shot Singles registered with addDisposable, but
 * the chapter-content load is a Flowable subscription kept in mChapterSub, which the next
 * loadChapter call and detachView cancel. createDownloadTask hands work to DownloadService through
 * the saved task table and RxBus, and login writes the same preference keys as LoginPresenter.
 */
package com.lormetro.reader.core.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.lormetro.reader.ReaderApplication;
import com.lormetro.reader.base.bean.DateBean;
import com.lormetro.reader.bean.ChapterInfoBean;
import com.lormetro.reader.bean.ChapterItemBean;
import com.lormetro.reader.bean.UserInfoBean;
import com.lormetro.reader.core.RxBus;
import com.lormetro.reader.core.base.RxPresenter;
import com.lormetro.reader.core.model.bean.BookCacheDownloaderBean;
import com.lormetro.reader.core.model.local.BookRepository;
import com.lormetro.reader.core.model.remote.ReaderRepository;
import com.lormetro.reader.core.presenter.contact.ReadContract;
import com.lormetro.reader.core.service.DownloadService;
import com.lormetro.reader.core.util.LogUtils;
import com.lormetro.reader.core.util.RxUtils;
import com.lormetro.reader.core.util.SharedPreUtils;
import com.lormetro.reader.core.util.StringUtils;
import com.lormetro.reader.core.widget.page.TxtChapter;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public class ReadPresenter extends RxPresenter<ReadContract.View> implements ReadContract.Presenter {

    private static final String TAG = "ReadPresenter";

    /**
     * Holds the subscription of the running chapter-content load. It is set in onSubscribe and
     * cancelled by the next loadChapter call and by detachView, because that load is never passed
     * to addDisposable.
     */
    private Subscription mChapterSub;


    @Override
    public void loadCategory(int bookId) {

        // The list is fetched on io, but doOnSuccess comes after observeOn, so building the local
        // rows and calling saveChaptersWithAsync happen on the main thread just before
        // showCategory.
        Disposable disposable = ReaderRepository.getInstance()
                .getFullChapters(bookId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(bookChapterBeen -> {
                    //选集数据更新进数据库
                    List<ChapterItemBean> beans = new ArrayList<>();
                    // getData().getList() is read on each pass. A null data or list throws here,
                    // and RxJava routes that throw to the error consumer, so the view gets
                    // errorChapter instead of showCategory.
                    for (int i = 0; i < bookChapterBeen.getData().getList().size(); i++) {
                        ChapterItemBean bean = new ChapterItemBean();
                        bean.setTitle(bookChapterBeen.getData().getList().get(i).getTitle());
                        bean.setChapter_id(bookChapterBeen.getData().getList().get(i).getChapter_id());
                        // unique_id is filled with the chapter id too. For book 12, a chapter with
                        // id 345 is stored with chapter_id 345, unique_id 345 and fiction_target
                        // 12.
                        bean.setUnique_id(bookChapterBeen.getData().getList().get(i).getChapter_id());
                        bean.setFiction_target(bookId);
                        beans.add(bean);
                    }
                    BookRepository.getInstance().saveChaptersWithAsync(beans);
                })
                .subscribe(beans -> {
                    mView.showCategory(beans.getData().getList());
                    mView.complete();
                }, e -> {
                    // On failure only errorChapter is called; complete is not.
                    mView.errorChapter();
                    LogUtils.e(e);
                });
        addDisposable(disposable);
    }

    @Override
    public void loadChapter(int bookId, List<TxtChapter> bookChapters) {
        int count = bookChapters.size();
        // 取消上次的任务，防止多次加载
        if (mChapterSub != null) {
            // Cancelling the previous Subscription stops an earlier content load from delivering
            // into the view after a newer one has started.
            mChapterSub.cancel();
        }
        List<Single<DateBean<ChapterInfoBean>>> chapterInfos = new ArrayList<>(bookChapters.size());
        ArrayDeque<String> titles = new ArrayDeque<>(bookChapters.size());
        // The loop body runs once, for index 0, so only the first entry of bookChapters is
        // requested, and an empty list makes get(0) throw.
        for (int i = 0; i < 1; i++) {
            TxtChapter bookChapter = bookChapters.get(i);
            Single<DateBean<ChapterInfoBean>> chapterInfoSingle = ReaderRepository.getInstance()
                    .getChapterInfo(bookChapter.getChapter_id(), SharedPreUtils.getInstance().getString("token"));
            chapterInfos.add(chapterInfoSingle);
            titles.add(bookChapter.getTitle());

            // Single.concat turns the list into a Flowable, which is why a reactive-streams
            // Subscriber is used and its Subscription is kept in mChapterSub instead of a
            // Disposable.
            Single.concat(chapterInfos)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<DateBean<ChapterInfoBean>>() {
                        // title starts as the first queued title, taken when this subscriber is
                        // created, and is overwritten with the title of each chapter that arrives.
                        String title = titles.poll();

                        @Override
                        public void onSubscribe(Subscription s) {
                            // Requesting Integer.MAX_VALUE lets the queued chapters flow without
                            // further requests; the Subscription is stored so it can be cancelled
                            // later.
                            s.request(Integer.MAX_VALUE);
                            mChapterSub = s;
                        }

                        @Override
                        public void onNext(DateBean<ChapterInfoBean> chapterInfoBean) {
                            if (chapterInfoBean.getData() != null) {
                                // A failure while saving the content is printed and swallowed, so
                                // finishChapter is still called for a chapter whose text did not
                                // reach the database.
                                try {
                                    //存进数据库
                                    BookRepository.getInstance().saveChapterInfo("" + bookId,
                                            "" + chapterInfoBean.getData().getInfo().getChapter_id(),
                                            chapterInfoBean.getData().getInfo().getContent());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // finishChapter receives the response's is_signin flag.
                                mView.finishChapter(chapterInfoBean.getData().isIs_signin());
                                title = chapterInfoBean.getData().getInfo().getTitle();
                            } else {
                                mView.errorChapter();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // errorChapter is shown only while title still equals the first
                            // chapter's title. For example, if the request for "Chapter 1" fails
                            // before anything arrives, title is still "Chapter 1" and the view is
                            // told. If an arrived chapter changed title to something else, the
                            // error is only printed.
                            if (bookChapters.get(0).getTitle().equals(title)) {
                                mView.errorChapter();
                            }
                            e.printStackTrace();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    @Override
    public void addOrUpdateBook(int chapter_id, String device_id, String token) {
        // The shelf update only logs success or failure; the view is not notified either way.
        Disposable disposable = ReaderRepository.getInstance()
                .updateOrAddBookSelf(chapter_id, device_id, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(beans -> {
                    if (beans.isStatus()) {
                        LogUtils.d("增加成功");
                    } else {
                        LogUtils.d("增加失败");
                    }
                }, LogUtils::e);
        addDisposable(disposable);
    }

    @Override
    public void getVipTime() {
        Disposable disposable = ReaderRepository.getInstance()
                .getVipDays()
                .compose(RxUtils::toSimpleSingle)
                .subscribe(beans -> {
                    // getVipTimeSuccess fires on any successful response, without checking status
                    // or data.
                    mView.getVipTimeSuccess();
                }, LogUtils::e);
        addDisposable(disposable);
    }

    @Override
    public void getShare(int fiction_target, int unique_id, String type) {
        Disposable disposable = ReaderRepository.getInstance()
                .shareBook(fiction_target, unique_id, type, "chapter_page")
                .compose(RxUtils::toSimpleSingle)
                .subscribe(beans -> {
                    // A success without data is reported like a failure.
                    if (beans.isStatus() && beans.getData() != null) {
                        mView.shareDialog(beans.getData().params);
                    } else {
                        mView.faild(beans.getErr_msg());
                    }
                }, throwable -> {
                    // A thrown error is shown with a fixed retry message rather than the exception
                    // text.
                    mView.faild("请重试");
                    LogUtils.e(throwable);
                });
        addDisposable(disposable);
    }

    @Override
    public void getBottomAd() {
    }

    @Override
    public void getCenterAd() {
    }

    /**
     * 创建缓存任务
     */
    @Override
    public void createDownloadTask(int bookId, String cacheUrl) {
        // The task is saved first, the download service is started, and then the same bean is
        // posted on RxBus (a service that is not running yet picks the task up from the table).
        BookCacheDownloaderBean bookCacheBean = new BookCacheDownloaderBean();
        bookCacheBean.setBookId(bookId);
        bookCacheBean.setCache_url(cacheUrl);
        BookRepository.getInstance().saveDownloadTask(bookCacheBean);
        ReaderApplication.getContext().startService(new Intent(ReaderApplication.getContext(), DownloadService.class));
        RxBus.getInstance().post(bookCacheBean);
    }

    @Override
    public void getBookCache(int bookId, String token) {
        Disposable disposable = ReaderRepository.getInstance()
                .getBookCache(bookId, token)
                .compose(RxUtils::toSimpleSingle)
                .subscribe(beans -> {
                    // There are three outcomes. A true status with a non-empty down_url goes to
                    // getBookCacheSuccess, present data with a false status or empty URL shows
                    // err_msg, and no data shows the fixed retry message. For example, status true
                    // with down_url "" takes the second branch and shows err_msg.
                    if (beans.isStatus() && beans.getData() != null && !TextUtils.isEmpty(beans.getData().getDown_url())) {
                        mView.getBookCacheSuccess(beans.getData().getDown_url());
                    } else if (beans.getData() != null) {
                        mView.faild(beans.getErr_msg());
                    } else {
                        mView.faild("请重试");
                    }
                }, throwable -> {
                    mView.faild("请重试");
                    LogUtils.e(throwable);
                });
        addDisposable(disposable);
    }

    /**
     * Rebuilds the profile that login saved as JSON under user_detail, and returns null when
     * nothing is stored.
     */
    private UserInfoBean getUserInfo() {
        String userInfo = SharedPreUtils.getInstance().getString("user_detail");
        if (!TextUtils.isEmpty(userInfo)) {
            return StringUtils.JsonToObject(userInfo, UserInfoBean.class);
        } else {
            return null;
        }
    }

    @Override
    public void detachView() {
        // super.detachView runs first. The chapter load is cancelled separately because it is held
        // in mChapterSub rather than registered with addDisposable.
        super.detachView();
        if (mChapterSub != null) {
            mChapterSub.cancel();
        }
    }

    @Override
    public void login(Map<String, Object> map) {
        // Writes the same preference keys as LoginPresenter.login with the same clear-on-failure
        // handling, so both screens leave the stored session in the same shape.
        Disposable refreshDispo = ReaderRepository.getInstance().login(map)
                .subscribe(beans -> {
                    if (beans.isStatus() && beans.getData() != null && beans.getData().getProfile() != null) {
                        //存在sp里
                        SharedPreUtils.getInstance().putString("user_detail", StringUtils.ObjectToJson(beans.getData().getProfile()));
                        SharedPreUtils.getInstance().putString("token", beans.getData().getProfile().getToken());
                        SharedPreUtils.getInstance().putString("lgoin_type", (String) map.get("auth_type"));
                        if (beans.getData().getProfile().getVip_days() > 0){
                            SharedPreUtils.getInstance().putString("vip_date", "1");
                        }else {
                            SharedPreUtils.getInstance().putString("vip_date", "0");
                        }
                        mView.loginSuccess();
                    } else {
                        SharedPreUtils.getInstance().clearUserInfo();
                        mView.loginFaild(beans.getErr_msg());
                    }
                    mView.complete();
                }, e -> {
                    SharedPreUtils.getInstance().clearUserInfo();
                    mView.loginFaild("登录失败");
                    mView.showError("登录失败");
                    mView.complete();
                    LogUtils.e(e);
                });
        addDisposable(refreshDispo);
    }
}
