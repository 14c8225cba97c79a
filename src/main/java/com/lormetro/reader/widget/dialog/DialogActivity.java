/*
 * Activity shown as a dialog that asks the user to log in again. Both buttons first clear the
 * stored user info and revoke the saved third-party authorisation. One then opens UserLoginDialog
 * and logs in through LoginPresenter; the other posts a retry message on EventBus and closes. The
 * login result comes back through the LoginContract.View callbacks, and on success a UserEvent is
 * posted on RxBus before the screen finishes.
 */
package com.lormetro.reader.widget.dialog;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.lormetro.reader.R;
import com.lormetro.reader.bean.PersonInfoBean;
import com.lormetro.reader.bean.SignSuccessBean;
import com.lormetro.reader.core.RxBus;
import com.lormetro.reader.core.base.BaseMVPActivity;
import com.lormetro.reader.core.event.UserEvent;
import com.lormetro.reader.core.presenter.LoginPresenter;
import com.lormetro.reader.core.presenter.contact.LoginContract;
import com.lormetro.reader.core.util.SharedPreUtils;
import com.lormetro.reader.util.MessageEvent;
import com.lormetro.reader.util.ToastUtil;
import com.lormetro.reader.util.UIUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 提示重新登录的弹窗
 */
public class DialogActivity extends BaseMVPActivity<LoginPresenter> implements LoginContract.View, View.OnClickListener {

    private TextView tv_tips;
    private TextView tvCancel;
    private TextView tvSure;
    private UserLoginDialog userLoginDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_delete_book;
    }

    @Override
    protected void processLogic() {
        super.processLogic();
    }

    protected void initWidget() {
        super.initWidget();
        // Clearing the padding and setting the width to MATCH_PARENT makes the dialog span the
        // screen width, while its height follows the content.
        Window win = getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
        tv_tips = (TextView) findViewById(R.id.tv_tips);
        tv_tips.setText(UIUtils.getString(R.string.re_login));
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        // The view with id tv_cancel carries the login label and tv_sure carries the cancel label,
        // so the cases in onClick follow the ids, not the labels.
        tvCancel.setText("马上登录");
        tvSure = (TextView) findViewById(R.id.tv_sure);
        tvSure.setText("取消");
        tvCancel.setOnClickListener(this);
        tvSure.setOnClickListener(this);

        // The dialog is built once here. Its callback shows the loading state and passes the
        // collected login map to the presenter, whose answer comes back in loginSuccess or
        // loginFaild.
        userLoginDialog = new UserLoginDialog(this, loginMap -> {
            showLoading();
            mPresenter.login(loginMap);
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel: //重新登录
                // The login type is read before the stored user info is cleared, so the branch
                // sees the saved value. Any value other than "qq", including none, revokes
                // SHARE_MEDIA.WEIXIN.
                String  loginType = SharedPreUtils.getInstance().getString("lgoin_type");
                SharedPreUtils.getInstance().clearUserInfo();
                if("qq".equals(loginType)){
                    UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.QQ, null);
                }else{
                    UMShareAPI.get(this). deleteOauth(this, SHARE_MEDIA.WEIXIN, null);
                }
                // Released after the revoke call, on both paths.
                UMShareAPI.get(this).release();
                userLoginDialog.show();
                break;
            case R.id.tv_sure://取消
                String lgoinType = SharedPreUtils.getInstance().getString("lgoin_type");
                SharedPreUtils.getInstance().clearUserInfo();
                if("qq".equals(lgoinType)){
                    UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.QQ, null);
                }else{
                    UMShareAPI.get(this). deleteOauth(this, SHARE_MEDIA.WEIXIN, null);
                }
                UMShareAPI.get(this).release();
                // Posted before finish, so subscribers get the retry message as this screen
                // closes.
                EventBus.getDefault().post(new MessageEvent(UIUtils.getString(R.string.retry)));
                finish();
                break;
        }
    }

    @Override
    protected LoginPresenter bindPresenter() {
        // Supplies the presenter that the login dialog's callback uses as mPresenter.
        return new LoginPresenter();
    }

    /**
     * Only loginSuccess and loginFaild act on this screen; the other contract callbacks are left
     * empty.
     */
    @Override
    public void signSuccess(SignSuccessBean bean) {

    }

    @Override
    public void infoSuccess(PersonInfoBean personInfoBean) {

    }

    @Override
    public void loginSuccess() {
        // UserEvent(1) goes out on RxBus before the toast and before the screen closes.
        RxBus.getInstance().post(new UserEvent(1));
        ToastUtil.showShortToast("登录成功");
        finish();
    }

    @Override
    public void loginFaild(String msg) {
        // Both outcomes close the screen; a failure only adds its message as a toast.
        ToastUtil.showShortToast(msg);
        finish();
    }

    @Override
    public void logoutlogin() {

    }

    @Override
    public void showError(String errorMsg) {

    }

    @Override
    public void error(String msg) {

    }

    @Override
    public void complete() {

    }
}
