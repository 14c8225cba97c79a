/*
 * Shows a centered login dialog that signs the user in through WeChat or QQ using UMeng's
 * UMShareAPI, and links to the usage agreement and privacy pages. After the platform returns the
 * user's details, umAuthListener turns them into a map keyed for the app and passes it to
 * CallBack.login. The context must be a BaseActivity, because the constructor casts it and uses it
 * to launch pages and run authorization.
 */
package com.lormetro.reader.widget.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.lormetro.reader.R;
import com.lormetro.reader.core.base.BaseActivity;
import com.lormetro.reader.core.util.ReaderConfig;
import com.lormetro.reader.user.ReadWebViewActivity;
import com.lormetro.reader.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class UserLoginDialog extends BaseDialog {

    private ImageView ivWeixin, ivQq;
    private TextView tvLicense;
    private TextView tv_privacy;
    private CallBack callBack;
    private UMShareAPI umShareAPI;
    private BaseActivity activity;

    public UserLoginDialog(Context context, CallBack callBack) {
        super(context);
        // A context that is not a BaseActivity makes this cast throw ClassCastException.
        this.activity = (BaseActivity) context;
        this.callBack = callBack;
        umShareAPI = UMShareAPI.get(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_login);
        Window win = this.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        win.setGravity(Gravity.CENTER);
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        ivWeixin = (ImageView) findViewById(R.id.iv_weixin);
        ivQq = (ImageView) findViewById(R.id.iv_qq);
        tvLicense = (TextView) findViewById(R.id.tv_license);
        tv_privacy = (TextView) findViewById(R.id.tv_privacy);
        // The width and height changes above take effect only once they are written back here.
        win.setAttributes(lp);
        ivWeixin.setOnClickListener((view) -> isInstallThird(SHARE_MEDIA.WEIXIN));
        ivQq.setOnClickListener((view) -> isInstallThird(SHARE_MEDIA.QQ));
        tvLicense.setOnClickListener((view)->{
            Intent intent = new Intent(activity, ReadWebViewActivity.class);
            intent.putExtra(ReaderConfig.URL, ReaderConfig.Useprotocol_URL);
            intent.putExtra("TITLE", "使用协议");
            activity.startActivity(intent);
        });
        tv_privacy.setOnClickListener(v -> {
            Intent intent = new Intent(activity, ReadWebViewActivity.class);
            intent.putExtra(ReaderConfig.URL, ReaderConfig.Protect_URL);
            intent.putExtra("TITLE", "隐私策略");
            activity.startActivity(intent);
        });
    }

    /**
     * The dialog is dismissed as soon as the request starts, but umAuthListener still receives the
     * result afterwards. If the app is missing, the dialog stays open with a toast.
     */
    private void isInstallThird(SHARE_MEDIA shareMedia) {
        if (umShareAPI.isInstall(activity, shareMedia)) {
            umShareAPI.getPlatformInfo(activity, shareMedia, umAuthListener);
            this.dismiss();
        } else {
            ToastUtil.showShortToast("应用未安装");
        }
    }

    public interface CallBack {
        void login(Map<String, Object> loginInfo);
    }

    /**
     * onComplete does not dismiss the dialog, because it has already been dismissed when the
     * request started; the error and cancel paths call dismiss again.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {

        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> map) {
            // Keys the platform did not return come through as null values. For example, a result
            // without "unionid" still puts "unionid" mapped to null.
            Map<String, Object> loginMap = new HashMap<>();
            loginMap.put("nickname", map.get("name"));
            loginMap.put("openid", map.get("openid"));
            loginMap.put("unionid", map.get("unionid"));
            if (platform == SHARE_MEDIA.WEIXIN) {
                loginMap.put("auth_type", "wechat");
            } else if (platform == SHARE_MEDIA.QQ) {
                loginMap.put("auth_type", "qq");
            }
            loginMap.put("avatar", map.get("iconurl"));
            loginMap.put("sex", map.get("gender"));
            callBack.login(loginMap);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            ToastUtil.showShortToast("登录失败");
            dismiss();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            ToastUtil.showShortToast("登录取消");
            dismiss();
        }
    };

}
