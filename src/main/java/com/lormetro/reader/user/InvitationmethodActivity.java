/*
 * Offers invitation options. Tapping web_h5 opens a share dialog, and the chosen entry shares a
 * fixed invitation page through ShareUtils. The dialog's callback checks the network, records the
 * position in sharePostion and calls toShare, which maps it to a platform for shareThird.
 */
package com.lormetro.reader.user;

import android.view.View;
import android.widget.RelativeLayout;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.lormetro.reader.R;
import com.lormetro.reader.core.base.BaseActivity;
import com.lormetro.reader.core.util.NetworkUtils;
import com.lormetro.reader.core.util.ReaderConfig;
import com.lormetro.reader.util.ShareUtils;
import com.lormetro.reader.util.ToastUtil;
import com.lormetro.reader.util.UIUtils;
import com.lormetro.reader.widget.TitleCallBackListener;
import com.lormetro.reader.widget.TitleView;
import com.lormetro.reader.widget.dialog.ShareDialog;
import com.youngfeng.snake.annotations.EnableDragToClose;

@EnableDragToClose()
public class InvitationmethodActivity extends BaseActivity {
    private TitleView title_view;
    private RelativeLayout web_h5;
    private RelativeLayout web_image;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invitationmethod;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        initView();
    }


    @Override
    protected void processLogic() {
        super.processLogic();
        web_h5.setOnClickListener(v -> {
            showShareDialog();
        });
    }

    private void initView() {
        title_view = (TitleView) findViewById(R.id.title_view);
        title_view.setTitleColor(UIUtils.getColor(R.color.white));
        title_view.setCallback(new TitleCallBackListener() {
            @Override
            public void onImageViewLeftClick(View v) {
                finish();

            }
        });
        web_h5 = (RelativeLayout) findViewById(R.id.web_h5);
        web_image = (RelativeLayout) findViewById(R.id.web_image);
    }

    /**
     * Written in the dialog callback just before toShare reads it.
     */
    private int sharePostion;

    ShareDialog shareDialog;


    private void showShareDialog() {
        // Built once and reused, so its callback is set only on first show.
        if (shareDialog == null) {
            shareDialog = new ShareDialog(this, position -> {
                // When offline, a toast is shown and the dialog stays open for another try.
                if (!NetworkUtils.isConnected()) {
                    ToastUtil.showShortToast(getString(R.string.net_error));
                    return;
                }
                sharePostion = position;
                toShare();
                shareDialog.dismiss();
            });
        }
        shareDialog.show();
    }

    private void toShare() {
        // 0 maps to WeChat, 1 to WeChat Moments and 2 to Sina Weibo. Any other value, negative
        // ones included, falls through to QQ.
        if (sharePostion == 0) {
            shareThird(SHARE_MEDIA.WEIXIN);
        } else if (sharePostion == 1) {
            shareThird(SHARE_MEDIA.WEIXIN_CIRCLE);
        } else if (sharePostion == 2) {
            shareThird(SHARE_MEDIA.SINA);
        } else {
            shareThird(SHARE_MEDIA.QQ);
        }
    }

    private void shareThird(SHARE_MEDIA share_media) {
        // The share card's image is the bundled start background, passed as a resource URI string.
        // The finish callback dismisses the dialog again.
        ShareUtils.shareWeb(this, ReaderConfig.Friendh5_URL, "邀请好友一起赚钱", "邀请好友一起赚钱来吧分享越多机会越多", String.valueOf(UIUtils.resourceIdToUri(R.mipmap.start_bg)), share_media, () -> shareDialog.dismiss());
    }
}
