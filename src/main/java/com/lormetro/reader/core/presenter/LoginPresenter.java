/*
 * Handles login, sign-in, logout and profile requests against ReaderRepository. Only login touches
 * stored state. On success it writes the profile JSON, token, login type and a VIP flag through
 * SharedPreUtils, and on any failure it calls clearUserInfo before telling the view. The other
 * three methods only report to the view, and when their request throws they pass the exception's
 * own message to error rather than a fixed string. complete is called on every path of every
 * method.
 */
package com.lormetro.reader.core.presenter;

import com.lormetro.reader.core.base.RxPresenter;
import com.lormetro.reader.core.model.remote.ReaderRepository;
import com.lormetro.reader.core.presenter.contact.LoginContract;
import com.lormetro.reader.core.util.LogUtils;
import com.lormetro.reader.core.util.SharedPreUtils;
import com.lormetro.reader.core.util.StringUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class LoginPresenter extends RxPresenter<LoginContract.View> implements LoginContract.Presenter {

    @Override
    public void login(Map<String, Object> map) {
        Disposable refreshDispo = ReaderRepository.getInstance().login(map)
                .subscribe(beans -> {
                    // A response counts as a successful login only if status is true and both data
                    // and its profile are present; anything else takes the clear-and-fail branch.
                    if (beans.isStatus() && beans.getData() != null && beans.getData().getProfile() != null) {
                        //存在sp里
                        SharedPreUtils.getInstance().putString("user_detail", StringUtils.ObjectToJson(beans.getData().getProfile()));
                        SharedPreUtils.getInstance().putString("token", beans.getData().getProfile().getToken());
                        // The login type is copied from the request map's auth_type entry, which
                        // must hold a String or the cast throws.
                        SharedPreUtils.getInstance().putString("lgoin_type", (String) map.get("auth_type"));
                        // vip_date stores a flag rather than a date: for example vip_days 30 gives
                        // "1", while 0 or a negative count gives "0".
                        if (beans.getData().getProfile().getVip_days() > 0){
                            SharedPreUtils.getInstance().putString("vip_date", "1");
                        }else {
                            SharedPreUtils.getInstance().putString("vip_date", "0");
                        }
                        mView.loginSuccess();
                    } else {
                        // clearUserInfo runs before loginFaild, so the view learns of the failure
                        // only after the stored user data has been reset.
                        SharedPreUtils.getInstance().clearUserInfo();
                        mView.loginFaild(beans.getErr_msg());
                    }
                    mView.complete();
                }, e -> {
                    // On a thrown error the view gets both loginFaild and showError with the same
                    // fixed message, after the stored user info is cleared.
                    SharedPreUtils.getInstance().clearUserInfo();
                    mView.loginFaild("登录失败");
                    mView.showError("登录失败");
                    LogUtils.e(e);
                    mView.complete();
                });
        addDisposable(refreshDispo);
    }

    @Override
    public void sign(String token) {
        // sign, logoutlogin and userinfo share this shape: the request runs on io and the
        // callbacks run on the main thread.
        Disposable refreshDispo = ReaderRepository.getInstance().userSign(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(beans -> {
                    if (beans.isStatus() && beans.getData() != null) {
                        mView.signSuccess(beans.getData());
                    } else {
                        mView.error(beans.getErr_msg());
                    }
                    mView.complete();
                }, e -> {
                    // The raw exception message goes to error, and Throwable.getMessage may be
                    // null for some exceptions.
                    mView.error(e.getMessage());
                    mView.complete();
                    LogUtils.e(e);
                });
        addDisposable(refreshDispo);
    }

    @Override
    public void logoutlogin(String token) {
        Disposable refreshDispo = ReaderRepository.getInstance().logoutLogin(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(beans -> {

                    // Logout is reported only when the server returns data; the stored token and
                    // profile are not touched by this presenter.
                    if (beans.isStatus() && beans.getData() != null) {
                        mView.logoutlogin();
                    } else {
                        mView.error(beans.getErr_msg());
                    }
                    mView.complete();
                }, e -> {
                    mView.error(e.getMessage());
                    mView.complete();
                    LogUtils.e(e);
                });
        addDisposable(refreshDispo);
    }

    @Override
    public void userinfo(String token) {
        Disposable refreshDispo = ReaderRepository.getInstance().UserInfoBean(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(beans -> {
                    if (beans.isStatus() && beans.getData() != null) {
                        mView.infoSuccess(beans.getData());
                    } else {
                        mView.error(beans.getErr_msg());
                    }
                    mView.complete();
                }, e -> {
                    mView.error(e.getMessage());
                    mView.complete();
                    LogUtils.e(e);
                });
        addDisposable(refreshDispo);
    }
}
