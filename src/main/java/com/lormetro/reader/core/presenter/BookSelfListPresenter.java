/*
 * Turns login, bookshelf, delete and shelf-ad requests from the shared ReaderRepository into calls
 * on the attached view. Login results are written to SharedPreUtils, where later requests can read
 * the token and membership flag. Every subscription is passed to addDisposable from the
 * RxPresenter base. Each response or error path ends with mView.complete(), except an offline
 * delete, which never subscribes and so reports its error without complete(). No schedulers are
 * set here, so the callbacks run on whatever thread the repository's streams emit on.
 */
package com.lormetro.reader.core.presenter;

import com.lormetro.reader.R;
import com.lormetro.reader.base.bean.PageBean;
import com.lormetro.reader.bean.BookSelfBean;
import com.lormetro.reader.core.base.RxPresenter;
import com.lormetro.reader.core.model.remote.ReaderRepository;
import com.lormetro.reader.core.presenter.contact.BookSelfListContract;
import com.lormetro.reader.core.util.LogUtils;
import com.lormetro.reader.core.util.NetworkUtils;
import com.lormetro.reader.core.util.SharedPreUtils;
import com.lormetro.reader.core.util.StringUtils;
import com.lormetro.reader.util.UIUtils;

import io.reactivex.disposables.Disposable;

import java.util.Map;

public class BookSelfListPresenter extends RxPresenter<BookSelfListContract.View>
        implements BookSelfListContract.Presenter {

    @Override
    public void login(Map<String, Object> map) {
        // A reply counts as a login only when status is true and it carries a profile. Either
        // failure branch wipes stored user info, so no earlier token survives a rejected login.
        Disposable refreshDispo = ReaderRepository.getInstance().login(map)
                .subscribe(beans -> {
                    if (beans != null && beans.isStatus()) {
                        if (beans.getData() != null && beans.getData().getProfile() != null) {
                            // The whole profile is stored as JSON under "user_detail", while the
                            // token and the caller's "auth_type" entry are stored as separate
                            // strings. The cast means the map must hold a String under
                            // "auth_type".
                            SharedPreUtils.getInstance().putString("user_detail", StringUtils.ObjectToJson(beans.getData().getProfile()));
                            SharedPreUtils.getInstance().putString("token", beans.getData().getProfile().getToken());
                            SharedPreUtils.getInstance().putString("lgoin_type", (String) map.get("auth_type"));
                            // vip_date holds a flag, not a date: a profile with 5 vip days stores
                            // "1", and one with 0 or fewer days stores "0".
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
                    // A thrown error is handled like a rejection: stored user info is cleared, and
                    // the view gets both loginFaild and showError with the same fixed
                    // login-failure text.
                    SharedPreUtils.getInstance().clearUserInfo();
                    mView.loginFaild("登录失败");
                    mView.showError("登录失败");
                    LogUtils.e(throwable);
                    mView.complete();
                });
        addDisposable(refreshDispo);
    }

    @Override
    public void getBookSelfList(int page, int pageSize, String device_id, String token) {
        Disposable refreshDispo = ReaderRepository.getInstance().getBookSelfList(page, pageSize, device_id, token)
                .subscribe(beans -> {
                    if (beans != null && beans.isStatus()) {
                        if (beans != null) {
                            mView.showBookSelf(beans.getData());
                        }
                    } else {
                        mView.showError(beans.getErr_msg());
                    }
                    mView.complete();
                }, throwable -> {
                    // Transport failures show the app's generic network_error string rather than
                    // the exception message, unlike deleteBook and getBookSelfAd.
                    mView.showError(UIUtils.getString(R.string.network_error));
                    mView.complete();
                    LogUtils.e(throwable);
                });
        addDisposable(refreshDispo);
    }

    @Override
    public void deleteBook(int nid, String device_id, String token) {
        // Connectivity is checked before subscribing, so when offline no request is made and the
        // view gets the net_error string through error().
        if (NetworkUtils.isConnected()) {
            Disposable refreshDispo = ReaderRepository.getInstance().deleteBookSelf(nid, device_id, token)
                    .subscribe(beans -> {
                        if (beans != null && beans.isStatus()) {
                            if (beans != null) {
                                mView.deleteSuccess();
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
        } else {
            mView.error(UIUtils.getString(R.string.net_error));
        }
    }

    @Override
    public void getBookSelfAd(String type) {
        // Ad data for the requested type goes to showBookSelfAd. Failures use error() with either
        // the server's err_msg or the exception message, never showError.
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

    /**
     * Shows a stored page: a null page or an empty list shows the network_error string, and
     * anything else goes to showBookSelf.
     */
    private void showCache(PageBean<BookSelfBean> bookSelfBeans) {
        if (bookSelfBeans == null || bookSelfBeans.getList().isEmpty()) {
            mView.showError(UIUtils.getString(R.string.network_error));
        } else
            mView.showBookSelf(bookSelfBeans);

    }
}
