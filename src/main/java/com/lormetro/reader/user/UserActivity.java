/*
 * Runs the user profile screen, choosing between a logged-in and a logged-out look from the cached
 * "user_detail" JSON and token in SharedPreUtils. Requests go to LoginPresenter, and answers come
 * back through the LoginContract.View callbacks, which set the sign-in button, store VIP and coin
 * values, or reset the page. Most menu taps go through checkLogin, which opens a screen, sends a
 * sign-in request or shows the login dialog. The avatar is downloaded on a worker thread, passed
 * to the main-thread Handler, blurred with RenderScript and shown as the header background.
 * EventBus messages either force a logout or rerun onResume.
 */
package com.lormetro.reader.user;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.lormetro.reader.R;
import com.lormetro.reader.bean.PersonInfoBean;
import com.lormetro.reader.bean.SignSuccessBean;
import com.lormetro.reader.bean.UserInfoBean;
import com.lormetro.reader.core.RxBus;
import com.lormetro.reader.core.base.BaseMVPActivity;
import com.lormetro.reader.core.event.UserEvent;
import com.lormetro.reader.core.presenter.LoginPresenter;
import com.lormetro.reader.core.presenter.contact.LoginContract;
import com.lormetro.reader.core.util.NetworkUtils;
import com.lormetro.reader.core.util.SharedPreUtils;
import com.lormetro.reader.core.util.StringUtils;
import com.lormetro.reader.util.DateUtils;
import com.lormetro.reader.util.GlideUtils;
import com.lormetro.reader.util.MessageEvent;
import com.lormetro.reader.util.ToastUtil;
import com.lormetro.reader.util.UIUtils;
import com.lormetro.reader.widget.TitleCallBackListener;
import com.lormetro.reader.widget.TitleView;
import com.lormetro.reader.widget.dialog.ShareDialog;
import com.lormetro.reader.widget.dialog.UserLoginDialog;
import com.youngfeng.snake.annotations.EnableDragToClose;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Profile activity whose buttons are gated on login state; the view callbacks are driven by the
 * LoginPresenter bound in bindPresenter.
 */
@EnableDragToClose
public class UserActivity extends BaseMVPActivity<LoginPresenter> implements LoginContract.View {
    TitleView titleView;
    ImageView ivHeader, iv_bg;
    TextView tvName, tvQiandao, tvVip, tvOpen, tvCoin, tvCharge, tvKefu, tvOutLogin, tv_makemoney, tv_presentrecord;
    private UserLoginDialog userLoginDialog;
    /**
     * Stays true until refreshUserInfo first runs, so the login dialog pops up on its own only the
     * first time no cached user detail is found.
     */
    private boolean isFirst = true;
    /**
     * Every click handler that calls checkLogin(Class) sets this just before, because the method
     * reads it to choose between opening the class and sending a sign request.
     */
    private int checkLogin;//0默认，1签到
    /**
     * Created lazily by showShareDialog and reused on later calls.
     */
    private ShareDialog shareDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user;
    }

    @Override
    protected void initWidget() {

        // Paired with the guarded unregister in onDestroy; the Event subscriber below receives
        // MessageEvents only between these two calls.
        EventBus.getDefault().register(this);

        titleView = (TitleView) findViewById(R.id.title_view);
        ivHeader = (ImageView) findViewById(R.id.iv_header);
        iv_bg = (ImageView) findViewById(R.id.iv_bg);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvQiandao = (TextView) findViewById(R.id.tv_qiandao);
        tvVip = (TextView) findViewById(R.id.tv_vip);
        tvOpen = (TextView) findViewById(R.id.tv_open);
        tvCoin = (TextView) findViewById(R.id.tv_coin);
        tvCharge = (TextView) findViewById(R.id.tv_charge);
        tvKefu = (TextView) findViewById(R.id.tv_kefu);
        tvOutLogin = (TextView) findViewById(R.id.tv_out_login);
        tv_makemoney = (TextView) findViewById(R.id.tv_makemoney);
        tv_presentrecord = (TextView) findViewById(R.id.tv_presentrecord);

        titleView.setTitleColor(UIUtils.getColor(R.color.white));
        // The dialog hands back a map of login parameters; the loading view shown here is hidden
        // again in complete().
        userLoginDialog = new UserLoginDialog(this, (loginMap) -> {
            showLoading();
            mPresenter.login(loginMap);
        });
    }

    @Override
    protected void processLogic() {
        super.processLogic();
        // Cached profile data is drawn first so the page fills in before any network answer
        // arrives.
        refreshUserInfo();
        // A non-empty token counts as logged in here; the fetched profile comes back through
        // infoSuccess.
        if (!SharedPreUtils.getInstance().getString("token").isEmpty()) {//判断用户是否已经登录
            mPresenter.userinfo(SharedPreUtils.getInstance().getString("token"));
        }
    }

    @Override
    protected void initClick() {
        titleView.setCallback(new TitleCallBackListener() {
            @Override
            public void onImageViewLeftClick(View v) {
                finish();
            }
        });
        ivHeader.setOnClickListener((v) -> {
            // The key "lgoin_type" is the login marker; when it is set, tapping the avatar does
            // nothing.
            String loginType = SharedPreUtils.getInstance().getString("lgoin_type");
            if (TextUtils.isEmpty(loginType)) {
                userLoginDialog.show();
            }
        });
        // Mode 0, so checkLogin opens the SignActivity screen rather than signing in.
        tvQiandao.setOnClickListener((v) -> {
            checkLogin = 0;
            checkLogin(SignActivity.class);
        });
        tvVip.setOnClickListener((v) -> {
            checkLogin = 0;
            checkLogin(SponsorActivity.class);
        });
        // tvOpen is the sign-in button: mode 1 makes checkLogin send a sign request, and the class
        // argument goes unused on that path.
        tvOpen.setOnClickListener((view) -> {
            checkLogin = 1;
            checkLogin(SignActivity.class);
        });
        tvCoin.setOnClickListener((v) -> {
            checkLogin = 0;
            checkLogin(CoinActivity.class);
        });
        // Handled inline because UserRecordActivity is started through its own static helper with
        // a record type, not through startActivity(Class).
        tvCharge.setOnClickListener((v) -> {
            String loginType = SharedPreUtils.getInstance().getString("lgoin_type");
            if (!TextUtils.isEmpty(loginType)) {
                UserRecordActivity.startActivity(UserActivity.this, UserRecordActivity.RECORD_CHARGE);
            } else {
                userLoginDialog.show();
            }
        });
        tvKefu.setOnClickListener((v) -> {
            checkLogin = 0;
            checkLogin(KefuActivity.class);
        });
        tv_makemoney.setOnClickListener((v) -> {//赚零花钱
            checkLogin = 0;
            checkLogin(TomakemoneyActivity.class);
        });
        tv_presentrecord.setOnClickListener((v) -> {//提现记录
            String loginType = SharedPreUtils.getInstance().getString("lgoin_type");
            if (!TextUtils.isEmpty(loginType)) {
                UserRecordActivity.startActivity(UserActivity.this, UserRecordActivity.RECORD_EXCHANGE);
            } else {
                userLoginDialog.show();
            }
        });
    }

    /**
     * Login is judged by a non-empty "lgoin_type", not by the token. In mode 1 a network
     * connection is required, or only a toast appears; the sign result arrives in signSuccess.
     */
    private void checkLogin(Class cls) {
        String loginType = SharedPreUtils.getInstance().getString("lgoin_type");
        if (!TextUtils.isEmpty(loginType)) {
            if (checkLogin == 1) {
                if (NetworkUtils.isConnected()) {
                    mPresenter.sign(SharedPreUtils.getInstance().getString("token"));
                } else {
                    ToastUtil.showShortToast(getString(R.string.net_error));
                }
            } else {
                startActivity(cls);
            }
        } else {
            userLoginDialog.show();
        }
    }

    private void checkVip() {
    }


    /**
     * With cached JSON, this fills the avatar and name and turns tvOutLogin into a logout button
     * whose request ends in logoutlogin(). Without it, the first call resets the page to logged
     * out and opens the dialog; later calls leave the UI unchanged.
     */
    private void refreshUserInfo() {
        String json = SharedPreUtils.getInstance().getString("user_detail");
        checkVip();
        if (!TextUtils.isEmpty(json)) {
            UserInfoBean userInfoBean = StringUtils.JsonToObject(json, UserInfoBean.class);
            // getBitmap blocks on the network, so it runs off the main thread; the result, which
            // may be null, is posted with what 0 to the handler.
            if (NetworkUtils.isConnected() && !TextUtils.isEmpty(userInfoBean.getAvatar())) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bitmap = getBitmap(userInfoBean.getAvatar());
                        Message msg = Message.obtain();
                        msg.what = 0;
                        msg.obj = bitmap;
                        handler.sendMessage(msg);
                    }
                }).start();
            }
            // The circular header avatar loads through Glide, independent of the blurred
            // background download.
            GlideUtils.loadCycler(this, userInfoBean.getAvatar(), ivHeader);
            tvName.setText(userInfoBean.getNickname());
            tvOutLogin.setText("退出登录");
            tvOutLogin.setTextColor(getResources().getColor(R.color.text_black));
            tvOutLogin.setClickable(true);
            tvOutLogin.setOnClickListener((view) -> {
                String token = SharedPreUtils.getInstance().getString("token");
                mPresenter.logoutlogin(token);
            });

            isFirst = false;
        } else {
            if (isFirst) {
                isFirst = false;
                resetUnLogin();
                userLoginDialog.show();
            } else {
                isFirst = false;
            }
        }
    }

    /**
     * Built during activity construction, so it is bound to the main looper, and handleMessage may
     * touch iv_bg safely.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                Bitmap newBitmap = (Bitmap) msg.obj;
                // the download may have failed
                if (newBitmap != null) {
                    // blurBitmap recycles newBitmap, so only the blurred copy stays alive.
                    iv_bg.setImageBitmap(blurBitmap(newBitmap));
                }
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        checkVip();
        // Refetching on every resume keeps the sign-in state and coin values current after
        // returning from other screens.
        if (!SharedPreUtils.getInstance().getString("token").isEmpty()) {//判断用户是否已经登录
            mPresenter.userinfo(SharedPreUtils.getInstance().getString("token"));
        }

    }

    /**
     * Passing an empty URL to Glide clears the avatar; tvOutLogin becomes a login button that
     * opens the dialog only while no login type is stored.
     */
    private void resetUnLogin() {
        GlideUtils.loadCycler(this, "", ivHeader);
        tvName.setText("未登录");
        tvOutLogin.setText("登录");
        tvOutLogin.setTextColor(getResources().getColor(R.color.text_red));
        tvOutLogin.setClickable(true);
        tvOutLogin.setOnClickListener((v) -> {
            String loginType = SharedPreUtils.getInstance().getString("lgoin_type");
            if (TextUtils.isEmpty(loginType)) {
                userLoginDialog.show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to UMShareAPI so that third-party QQ or WeChat authorization can
        // finish.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected LoginPresenter bindPresenter() {
        return new LoginPresenter();
    }

    @Override
    public void loginSuccess() {
        // Other RxBus subscribers are told the user changed; refreshUserInfo then rereads the
        // cached detail, and userinfo refreshes the sign-in state.
        RxBus.getInstance().post(new UserEvent(1));
        ToastUtil.showShortToast("登录成功");
        refreshUserInfo();
        mPresenter.userinfo(SharedPreUtils.getInstance().getString("token"));
    }

    @Override
    public void loginFaild(String error) {
        ToastUtil.showShortToast(error);
    }

    @Override
    public void signSuccess(SignSuccessBean bean) {
        // Builds a non-cancelable reward dialog, with the day's month and date and the coins from
        // the bean. builder.show() creates and shows its own dialog, so the result of create() is
        // not used.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogStyle);
        View view = View.inflate(this, R.layout.dialog_qiandao, null);
        TextView tv_dete = (TextView) view.findViewById(R.id.tv_dete);
        tv_dete.setText("恭喜你获得" + DateUtils.getMonth() + "月" + DateUtils.getDay() + "日签到金币奖励");
        TextView tv_share = (TextView) view.findViewById(R.id.tv_share);
        TextView tv_number = (TextView) view.findViewById(R.id.tv_number);
        ImageView tv_close = (ImageView) view.findViewById(R.id.tv_close);
        tv_number.setText(bean.getInfo().getGold_coin() + "");
        builder.setView(view);
        builder.create();
        builder.setCancelable(false);
        AlertDialog signDialog = builder.show();
        tv_share.setOnClickListener((v) -> signDialog.dismiss());
        // Only the close button refetches the profile, so tvOpen switches to its signed state; the
        // share button just dismisses.
        tv_close.setOnClickListener((v) -> {
            signDialog.dismiss();
            if (!SharedPreUtils.getInstance().getString("token").isEmpty()) {//判断用户是否已经登录
                mPresenter.userinfo(SharedPreUtils.getInstance().getString("token"));
            }
        });
    }

    @Override
    public void infoSuccess(PersonInfoBean personInfoBean) {
        // Allow_signin 1 gives a red, enabled "签到" button; any other value gives a gray, disabled
        // "已签到".
        if (personInfoBean.getInfo().getAllow_signin() == 1) {
//1表示还没签到 0表示已经签到
            tvOpen.setTextColor(getResources().getColor(R.color.text_red));
            tvOpen.setBackgroundResource(R.drawable.bt_boder_red);
            tvOpen.setText("签到");
            tvOpen.setEnabled(true);

        } else {
            tvOpen.setTextColor(getResources().getColor(R.color.text_gray));
            tvOpen.setBackgroundResource(R.drawable.bt_boder_gray);
            tvOpen.setText("已签到");
            tvOpen.setEnabled(false);

        }
        // "vip_date" holds a flag, not a date: 30 days stores "1", and 0 or fewer store "0".
        if (personInfoBean.getInfo().getVip_days() > 0) {
            SharedPreUtils.getInstance().putString("vip_date", "1");
        } else {
            SharedPreUtils.getInstance().putString("vip_date", "0");
        }
        SharedPreUtils.getInstance().putString("gold_coins", personInfoBean.getInfo().getGold_coins());


    }

    @Override
    public void logoutlogin() {
        // The type is read before clearUserInfo, so the branch below uses the type of the session
        // being ended.
        String loginType = SharedPreUtils.getInstance().getString("lgoin_type");
        SharedPreUtils.getInstance().clearUserInfo();
        // Any login type other than "qq" is treated as WeChat when the authorization is revoked.
        if ("qq".equals(loginType)) {
            UMShareAPI.get(UserActivity.this).deleteOauth(UserActivity.this, SHARE_MEDIA.QQ, null);
        } else {
            UMShareAPI.get(UserActivity.this).deleteOauth(UserActivity.this, SHARE_MEDIA.WEIXIN, null);
        }
        UMShareAPI.get(UserActivity.this).release();
        resetUnLogin();
        checkVip();
        iv_bg.setImageResource(R.drawable.bg_findgradient);
        ToastUtil.showShortToast("已退出登录");
        tvOutLogin.setText("登录");
        tvOutLogin.setTextColor(getResources().getColor(R.color.text_red));
        // Puts the sign-in button back in its unsigned red, enabled state, since the next user has
        // not signed in.
        tvOpen.setText("签到");
        tvOpen.setEnabled(true);
        tvOpen.setTextColor(getResources().getColor(R.color.text_red));
        tvOpen.setBackgroundResource(R.drawable.bt_boder_red);
    }

    @Override
    public void error(String error) {
        ToastUtil.showShortToast(error);
    }

    @Override
    public void showError(String msg) {
    }

    @Override
    public void complete() {
        // Hides the loading view that the login dialog callback showed.
        hiddenLoading();
    }


    /**
     * Runs a RenderScript intrinsic blur from an allocation over the input into a same-sized
     * ARGB_8888 bitmap. The input is recycled, so callers must not use it afterward. A new
     * RenderScript context is created and destroyed on each call.
     */
    public Bitmap blurBitmap(Bitmap bitmap) {
//Let's create an empty bitmap with the same size of the bitmap we want to blur
        Bitmap outBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
//Instantiate a new Renderscript
        RenderScript rs = RenderScript.create(getApplicationContext());
//Create an Intrinsic Blur Script using the Renderscript
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
//Create the Allocations (in/out) with the Renderscript and the in/out bitmaps
        Allocation allIn = Allocation.createFromBitmap(rs, bitmap);
        Allocation allOut = Allocation.createFromBitmap(rs, outBitmap);
//Set the radius of the blur: 0 < radius <= 25
        blurScript.setRadius(3.0f);
//Perform the Renderscript
        blurScript.setInput(allIn);
        // The input allocation must be set before forEach, which writes the blurred pixels into
        // allOut; copyTo then moves them into outBitmap.
        blurScript.forEach(allOut);
//Copy the final bitmap created by the out Allocation to the outBitmap
        allOut.copyTo(outBitmap);
//After finishing everything, we destroy the Renderscript.
        bitmap.recycle();
        // The context is destroyed only after copyTo, because the allocations depend on it.
        rs.destroy();
        return outBitmap;

    }

    /**
     * Blocking download: a GET request with a 2000 ms read timeout. Only an HTTP 200 body is read
     * into memory and decoded. A non-200 answer, any exception, or data that BitmapFactory cannot
     * decode all yield null.
     */
    public Bitmap getBitmap(String imageUrl) {
        URL url;
        InputStream inputStream = null;
        ByteArrayOutputStream outputStream = null;
        Bitmap bitmap = null;
        try {
            url = new URL(imageUrl);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.setReadTimeout(2000);
            urlConnection.connect();

            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                inputStream = urlConnection.getInputStream();
                outputStream = new ByteArrayOutputStream();
                int len = -1;
                // The body is copied in 8192-byte chunks; for example, a 20000-byte image takes
                // three reads of 8192, 8192 and 3616 bytes before read returns -1.
                byte[] buf = new byte[1024 * 8];

                while ((len = inputStream.read(buf)) != -1) {
                    outputStream.write(buf, 0, len);
                }

                // The bitmap is decoded from the complete byte array, not from the stream, so a
                // partial read never reaches BitmapFactory.
                byte[] data = outputStream.toByteArray();
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);

            }
        } catch (Exception e) {
            // a failed download yields no bitmap
            bitmap = null;
        } finally {
            // The streams are closed in finally so they are released on both the success and
            // exception paths; close errors are only printed.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return bitmap;
    }

    /**
     * Reuses one dialog; its callback shows a toast and keeps the dialog open when there is no
     * network, and dismisses it otherwise.
     */
    private void showShareDialog() {
        if (shareDialog == null) {
            shareDialog = new ShareDialog(this, (share) -> {
                if (!NetworkUtils.isConnected()) {
                    ToastUtil.showShortToast(getString(R.string.net_error));
                    return;
                }
                shareDialog.dismiss();
            });
        }
        shareDialog.show();
    }

    /**
     * Delivered on the main thread. A message equal to the retry string runs the same cleanup as
     * logoutlogin, without its toast; any other message calls onResume, which refetches the
     * profile.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent messageEvent) {
        if (messageEvent.getMessage().equals(UIUtils.getString(R.string.retry))) {
            String loginType = SharedPreUtils.getInstance().getString("lgoin_type");
            SharedPreUtils.getInstance().clearUserInfo();
            if ("qq".equals(loginType)) {
                UMShareAPI.get(UserActivity.this).deleteOauth(UserActivity.this, SHARE_MEDIA.QQ, null);
            } else {
                UMShareAPI.get(UserActivity.this).deleteOauth(UserActivity.this, SHARE_MEDIA.WEIXIN, null);
            }
            UMShareAPI.get(UserActivity.this).release();
            resetUnLogin();
            checkVip();
            iv_bg.setImageResource(R.drawable.bg_findgradient);
            tvOpen.setText("签到");
            tvOpen.setEnabled(true);
        } else {
            onResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The unregister is guarded so that it runs only while this activity is still registered
        // with EventBus.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
