/*
 * Drives a book detail screen. It logs in, loads the book's detail, comments and ads, posts likes
 * and comments, and adds the book to the shelf. Login stores the profile, token, login type and
 * vip flag in SharedPreUtils and clears them on any failure. Most requests subscribe on io and
 * observe on the main thread, but login and getBookAd set no schedulers, so their callbacks run on
 * the repository stream's own thread. Every outcome except those of addOrUpdateBook ends in
 * complete(), and every subscription is passed to addDisposable.
 */
package com.lormetro.reader.core.presenter;

import com.lormetro.reader.R;
import com.lormetro.reader.core.base.RxPresenter;
import com.lormetro.reader.core.model.remote.ReaderRepository;
import com.lormetro.reader.core.presenter.contact.FindBookContract;
import com.lormetro.reader.core.util.LogUtils;
import com.lormetro.reader.core.util.SharedPreUtils;
import com.lormetro.reader.core.util.StringUtils;
import com.lormetro.reader.util.ToastUtil;
import com.lormetro.reader.util.UIUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class FindBookPresenter extends RxPresenter<FindBookContract.View>
        implements FindBookContract.Presenter {

    @Override
    public void login(Map<String, Object> map) {
        // Success requires status true and a non-null profile. Both failure branches clear stored
        // user info, so a failed login leaves no previous token behind.
        Disposable refreshDispo = ReaderRepository.getInstance().login(map)
                .subscribe(beans -> {
                    if (beans != null && beans.isStatus()) {
                        if (beans.getData() != null && beans.getData().getProfile() != null) {
                            // The token and the map's "auth_type" entry are stored as plain
                            // strings. Because "auth_type" is cast to String, the caller must put
                            // a String there.
                            SharedPreUtils.getInstance().putString("user_detail", StringUtils.ObjectToJson(beans.getData().getProfile()));
                            SharedPreUtils.getInstance().putString("token", beans.getData().getProfile().getToken());
                            SharedPreUtils.getInstance().putString("lgoin_type", (String) map.get("auth_type"));
                            // The stored vip_date is a flag: 30 vip days gives "1", and 0 days
                            // gives "0".
                            if (beans.getData().getProfile().getVip_days() > 0) {
                                SharedPreUtils.getInstance().putString("vip_date", "1");
                            } else {
                                SharedPreUtils.getInstance().putString("vip_date", "0");
                            }
                            mView.loginSuccess();
                        } else {
                            //登录失败
                            SharedPreUtils.getInstance().clearUserInfo();
                            mView.loginFaild(beans.getErr_msg());
                        }
                    } else {
                        SharedPreUtils.getInstance().clearUserInfo();
                        mView.loginFaild(beans.getErr_msg());
                    }
                    mView.complete();
                }, throwable -> {
                    // A thrown error clears user info and sends the fixed login-failure text to
                    // both loginFaild and showError.
                    SharedPreUtils.getInstance().clearUserInfo();
                    mView.loginFaild("登录失败");
                    mView.showError("登录失败");
                    LogUtils.e(throwable);
                    mView.complete();
                });
        addDisposable(refreshDispo);
    }

    @Override
    public void getDetail(int aid, String device_id, String token) {
        // The detail request sends the device id as well as the token, unlike the like and comment
        // requests below.
        Disposable refreshDispo = ReaderRepository.getInstance().getDetail(aid, device_id, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(findBookDetailBeanDateBean -> {
                    if (findBookDetailBeanDateBean != null && findBookDetailBeanDateBean.isStatus()
                            && findBookDetailBeanDateBean.getData() != null) {
                        // A detail whose info has a null title is treated as deleted content, so
                        // the view gets the delete_cont string instead of showDetail.
                        if (findBookDetailBeanDateBean.getData().getInfo().getTitle() == null)
                            mView.showError(UIUtils.getString(R.string.delete_cont));
                        else
                            mView.showDetail(findBookDetailBeanDateBean.getData());
                    } else {
                        // Rejected replies reach the view twice, through showError and error(),
                        // both with the server's err_msg. The like and comment calls follow the
                        // same pattern.
                        mView.showError(findBookDetailBeanDateBean.getErr_msg());
                        mView.error(findBookDetailBeanDateBean.getErr_msg());
                    }
                    mView.complete();
                }, throwable -> {
                    mView.showError(UIUtils.getString(R.string.network_error));
                    mView.complete();
                    LogUtils.e(throwable);
                });
        addDisposable(refreshDispo);
    }

    @Override
    public void getLikes(int aid, String token) {
        // Liking sends only the book id and token. On success the view gets a bare showLikes
        // signal with no data.
        Disposable refreshDispo = ReaderRepository.getInstance().getLikes(aid, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(beans -> {
                    if (beans != null && beans.isStatus() && beans.getData() != null) {
                        mView.showLikes();
                    } else {
                        mView.showError(beans.getErr_msg());
                        mView.error(beans.getErr_msg());
                    }
                    mView.complete();
                }, throwable -> {
                    mView.showError(UIUtils.getString(R.string.network_error));
                    mView.complete();
                    LogUtils.e(throwable);
                });
        addDisposable(refreshDispo);
    }

    @Override
    public void getComment(int page, int pageSize, int aid, String token) {
        // page and pageSize go straight to the repository, and the returned page is passed whole
        // to showComment.
        Disposable refreshDispo = ReaderRepository.getInstance().getComment(page, pageSize, aid, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(commentBeanPageBean -> {
                    if (commentBeanPageBean != null && commentBeanPageBean.isStatus()
                            && commentBeanPageBean.getData() != null) {
                        mView.showComment(commentBeanPageBean.getData());
                    } else {
                        mView.showError(commentBeanPageBean.getErr_msg());
                        mView.error(commentBeanPageBean.getErr_msg());
                    }
                    mView.complete();
                }, throwable -> {
                    mView.showError(UIUtils.getString(R.string.network_error));
                    mView.complete();
                    LogUtils.e(throwable);
                });
        addDisposable(refreshDispo);
    }

    @Override
    public void getComment_add(int aid, String token, String content) {
        // content is sent as given, and the data from the reply goes to showComment_add.
        Disposable refreshDispo = ReaderRepository.getInstance().getComment_add(aid, token, content)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(addCommentBeanDateBean -> {
                    if (addCommentBeanDateBean != null && addCommentBeanDateBean.isStatus()
                            && addCommentBeanDateBean.getData() != null) {
                        mView.showComment_add(addCommentBeanDateBean.getData());
                    } else {
                        mView.showError(addCommentBeanDateBean.getErr_msg());
                        mView.error(addCommentBeanDateBean.getErr_msg());
                    }
                    mView.complete();
                }, throwable -> {
                    mView.showError(UIUtils.getString(R.string.network_error));
                    mView.complete();
                    LogUtils.e(throwable);
                });
        addDisposable(refreshDispo);
    }

    @Override
    public void getComment_likes(int cid, String token) {
        // Liking a comment uses the same success rule as liking the book and signals success with
        // no data.
        Disposable refreshDispo = ReaderRepository.getInstance().getComment_likes(cid, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(beans -> {
                    if (beans != null && beans.isStatus() && beans.getData() != null) {
                        mView.showComment_likes();
                    } else {
                        mView.showError(beans.getErr_msg());
                        mView.error(beans.getErr_msg());
                    }
                    mView.complete();
                }, throwable -> {
                    mView.showError(UIUtils.getString(R.string.network_error));
                    mView.complete();
                    LogUtils.e(throwable);
                });
        addDisposable(refreshDispo);
    }

    /**
     * Unlike the other calls, this one never calls complete(). A rejection or a failed request is
     * reported only through a toast.
     */
    @Override
    public void addOrUpdateBook(int chapter_id, String device_id, String token) {
        Disposable disposable = ReaderRepository.getInstance().updateOrAddBookSelf(chapter_id, device_id, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(beans -> {
                    // Only status is checked here: the reply's data is never read, and
                    // showOrUpdateBook takes no arguments.
                    if (beans.isStatus()) {
                        mView.showOrUpdateBook();
                    } else {
                        ToastUtil.showShortToast("加入失败");
                    }
                }, throwable -> ToastUtil.showShortToast("加入失败"));
        addDisposable(disposable);

    }

    @Override
    public void getBookAd(String type) {
        // Reuses the repository's bookshelf ad request. Failures pass either err_msg or the
        // exception message to error() only, with no showError.
        Disposable refreshDispo = ReaderRepository.getInstance().getBookSelfAd(type)
                .subscribe(beans -> {
                    if (beans != null && beans.isStatus()) {
                        if (beans != null) {
                            mView.showBookSelfAd(beans.getData());
                        }
                    } else {
                        mView.error(beans.getErr_msg());
                    }
                    mView.complete();
                }, throwable -> {
                    mView.error(throwable.getMessage());
                    mView.complete();
                    LogUtils.e(throwable);
                });
        addDisposable(refreshDispo);
    }
}
