/*
 * Drives the book detail screen: each method subscribes to one ReaderRepository call, turns the
 * DateBean reply into a view callback and hands the subscription to addDisposable from
 * RxPresenter. In most handlers a reply counts as success only when isStatus() is true and its
 * data is non-null. Otherwise the server's err_msg goes to the view, and a thrown error becomes a
 * fixed message. Most handlers end with complete() on both paths, but getBookCache does not.
 * createDownloadTask makes no request; it records a download task and starts DownloadService.
 */
package com.lormetro.reader.core.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.lormetro.reader.R;
import com.lormetro.reader.ReaderApplication;
import com.lormetro.reader.bean.packages.BookDetailPackage;
import com.lormetro.reader.core.RxBus;
import com.lormetro.reader.core.base.RxPresenter;
import com.lormetro.reader.core.model.bean.BookCacheDownloaderBean;
import com.lormetro.reader.core.model.local.BookRepository;
import com.lormetro.reader.core.model.remote.ReaderRepository;
import com.lormetro.reader.core.presenter.contact.BookDetailContract;
import com.lormetro.reader.core.service.DownloadService;
import com.lormetro.reader.core.util.LogUtils;
import com.lormetro.reader.core.util.RxUtils;
import com.lormetro.reader.core.util.SharedPreUtils;
import com.lormetro.reader.core.util.StringUtils;
import com.lormetro.reader.util.UIUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class BookDetailPresenter extends RxPresenter<BookDetailContract.View> implements BookDetailContract.Presenter {
    @Override
    public void login(Map<String, Object> map) {
        Disposable refreshDispo = ReaderRepository.getInstance()
                .login(map)
                .subscribe(beans -> {
                    // Success also requires a profile; its JSON, its token and the auth_type taken
                    // from the request map are saved, so the map must hold a String under
                    // auth_type.
                    if (beans.isStatus() && beans.getData() != null && beans.getData().getProfile() != null) {
                        SharedPreUtils.getInstance().putString("user_detail", StringUtils.ObjectToJson(beans.getData().getProfile()));
                        SharedPreUtils.getInstance().putString("token", beans.getData().getProfile().getToken());
                        SharedPreUtils.getInstance().putString("lgoin_type", (String) map.get("auth_type"));
                        // vip_date is a "1"/"0" flag, not a date: vip_days 3 stores "1", while 0
                        // or a negative count stores "0".
                        if ((beans.getData().getProfile()).getVip_days() > 0) {
                            SharedPreUtils.getInstance().putString("vip_date", "1");
                        } else {
                            SharedPreUtils.getInstance().putString("vip_date", "0");
                        }
                        mView.loginSuccess();
                    } else {
                        // A rejected or profile-less reply goes through clearUserInfo, the same as
                        // a thrown error below.
                        SharedPreUtils.getInstance().clearUserInfo();
                        mView.loginFaild(beans.getErr_msg());
                    }
                    mView.complete();

                }, e -> {
                    SharedPreUtils.getInstance().clearUserInfo();
                    // On a thrown error, both loginFaild and showError get the fixed text "登录失败"
                    // (login failed).
                    mView.loginFaild("登录失败");
                    mView.showError("登录失败");
                    LogUtils.e(e);
                    mView.complete();
                });
        addDisposable(refreshDispo);
    }

    @Override
    public void getBookDetail(int bookId) {
        Disposable refreshDispo = ReaderRepository.getInstance()
                .getBookDetail(bookId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(beans -> {
                    BookDetailPackage books = beans.getData();
                    if (beans.isStatus() && books != null) {
                        mView.showBookDetail(books);
                    } else {
                        // A server-side failure reaches the view twice, through showError and
                        // through error; a thrown error reaches only showError, with the
                        // network_error string.
                        mView.showError(beans.getErr_msg());
                        mView.error(beans.getErr_msg());
                    }
                    mView.complete();

                }, e -> {
                    mView.showError(UIUtils.getString(R.string.network_error));
                    mView.complete();
                    LogUtils.e(e);
                });
        addDisposable(refreshDispo);
    }

    /**
     * 免费连载，精彩推荐
     *
     * @param bookid
     */
    @Override
    public void getBookDetailPhoto(int bookid) {
        Disposable refreshDispo = ReaderRepository.getInstance()
                .getBookDetailPhoto(bookid)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(beans -> {
                    if (beans.isStatus() && beans.getData() != null) {
                        // The whole DateBean goes to the view, not just its data, unlike
                        // getBookDetailRecommendBean.
                        mView.showBookDetailPhoto(beans);
                    } else {
                        mView.showError(beans.getErr_msg());
                        mView.error(beans.getErr_msg());
                    }
                    mView.complete();

                }, e -> {
                    mView.showError(UIUtils.getString(R.string.network_error));
                    mView.complete();
                    LogUtils.e(e);
                });
        addDisposable(refreshDispo);
    }

    /**
     * 本月最爱、推荐阅读
     *
     * @param bookid
     */
    @Override
    public void getBookDetailRecommendBean(int bookid) {
        Disposable refreshDispo = ReaderRepository.getInstance()
                .getBookDetailRecommendBean(bookid)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(beans -> {
                    if (beans.isStatus() && beans.getData() != null) {
                        mView.showBookDetailRecommendBean(beans.getData());
                    } else {
                        mView.showError(beans.getErr_msg());
                        mView.error(beans.getErr_msg());
                    }
                    mView.complete();

                }, e -> {
                    mView.showError(UIUtils.getString(R.string.network_error));
                    mView.complete();
                    LogUtils.e(e);
                });
        addDisposable(refreshDispo);
    }

    /**
     * 书籍评论列表
     *
     * @param bookId
     * @param page
     * @param pageSize
     * @param token
     */
    @Override
    public void getBookDetailComment(int bookId, int page, int pageSize, String token) {
        Disposable refreshDispo = ReaderRepository.getInstance()
                .getBookDetailComment(bookId,page, pageSize, token)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(beans -> {
                    if (beans.isStatus() && beans.getData() != null) {
                        // Only the PageBean payload is passed; paging is driven by the page and
                        // pageSize the caller supplied.
                        mView.showBookDetailComment(beans.getData());
                    } else {
                        mView.showError(beans.getErr_msg());
                        mView.error(beans.getErr_msg());
                    }
                    mView.complete();

                }, e -> {
                    mView.showError(UIUtils.getString(R.string.network_error));
                    mView.complete();
                    LogUtils.e(e);
                });
        addDisposable(refreshDispo);
    }

    /**
     * 书籍评论添加
     *
     * @param bookId
     * @param token
     * @param content
     * @param star
     */
    @Override
    public void getBookDetailCommentadd(int bookId, String token, String content, float star) {
        Disposable refreshDispo = ReaderRepository.getInstance()
                .getBookDetailcommentadd(bookId,token, content, star)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(beans -> {
                    if (beans.isStatus() && beans.getData() != null) {
                        // As in getBookDetailPhoto, the full reply goes to the view.
                        mView.showBookDetailCommentadd(beans);
                    } else {
                        mView.showError(beans.getErr_msg());
                        mView.error(beans.getErr_msg());
                    }
                    mView.complete();

                }, e -> {
                    mView.showError(UIUtils.getString(R.string.network_error));
                    mView.complete();
                    LogUtils.e(e);
                });
        addDisposable(refreshDispo);
    }
    /**
     * 评论点赞
     *
     * @param cid
     * @param token
     */
    @Override
    public void getBookDetailCommentlikes(int cid,String token) {
        Disposable refreshDispo = ReaderRepository.getInstance()
                .getBookDetailcommentlikes(cid,token)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(beans -> {
                    // getData() is untyped because the repository returns a raw DateBean; any
                    // non-null payload counts as success.
                    if (beans.isStatus() && beans.getData() != null) {
                        mView.showBookDetailCommentlikes(beans);
                    } else {
                        mView.showError(beans.getErr_msg());
                        mView.error(beans.getErr_msg());
                    }
                    mView.complete();

                }, e -> {
                    mView.showError(UIUtils.getString(R.string.network_error));
                    mView.complete();
                    LogUtils.e(e);
                });
        addDisposable(refreshDispo);
    }

    @Override
    public void getBookCache(int bookId, String token) {
        Disposable disposable = ReaderRepository.getInstance()
                .getBookCache(bookId, token)
                .compose(RxUtils::toSimpleSingle)
                .subscribe(beans -> {
                    // Three outcomes: status true with a non-empty down_url passes that URL to
                    // getBookCacheSuccess; data present but status false or an empty url sends
                    // err_msg; no data sends "请重试" (please retry). For example, status true with
                    // down_url "" lands in the second branch. No complete() follows any of them.
                    if (beans.isStatus() && beans.getData() != null && !TextUtils.isEmpty(beans.getData().getDown_url())) {
                        mView.getBookCacheSuccess(beans.getData().getDown_url());
                    } else if (beans.getData() != null) {
                        mView.error(beans.getErr_msg());
                    } else {
                        mView.error("请重试");
                    }
                }, e -> {
                    mView.error("请重试");
                    LogUtils.e(e);
                });
        addDisposable(disposable);

    }

    @Override
    public void createDownloadTask(int bookId, String url) {
        // Saved and posted as in ReadPresenter.createDownloadTask, with the download service started.
        BookCacheDownloaderBean downloader = new BookCacheDownloaderBean();
        downloader.setBookId(bookId);
        downloader.setCache_url(url);
        BookRepository.getInstance().saveDownloadTask(downloader);
        ReaderApplication.getContext().startService(new Intent(ReaderApplication.getContext(), DownloadService.class));
        RxBus.getInstance().post(downloader);
    }

    @Override
    public void getShare(int bookId, String type) {
        Disposable disposable = ReaderRepository.getInstance()
                .shareBook(bookId, null, type, "chapter_page")
                .compose(RxUtils::toSimpleSingle)
                .subscribe(beans -> {
                    if (beans.isStatus() && beans.getData() != null) {
                        // Only the params field of the SharePackage reaches the share dialog.
                        mView.shareDialog(beans.getData().params);
                    } else {
                        mView.error(beans.getErr_msg());
                    }
                    mView.complete();
                }, e -> {
                    // A thrown error shows the fixed text "分享失败" (share failed) through error
                    // rather than showError.
                    mView.error("分享失败");
                    mView.complete();
                    LogUtils.e(e);
                });
        addDisposable(disposable);
    }

    @Override
    public void getAd(String type) {
        Disposable refreshDispo = ReaderRepository.getInstance()
                .getBookSelfAd(type)
                .subscribe(beans -> {
                    if (beans.isStatus() && beans != null) {
                        // Only isStatus() decides success, so the PageBean may be null when it
                        // reaches showAd.
                        mView.showAd(beans.getData());
                    } else {
                        mView.error(beans.getErr_msg());
                    }
                    mView.complete();

                }, e -> {
                    // The view receives the throwable's own message, which may be null, rather
                    // than a fixed text.
                    mView.error(e.getMessage());
                    mView.complete();
                    LogUtils.e(e);
                });
        addDisposable(refreshDispo);
    }
}
