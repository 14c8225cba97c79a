/*
 * Shares a web page through the Umeng social SDK. The two shorter overloads delegate to the full
 * shareWeb, one passing imageID -1 and the other a null callback. The full method first checks
 * that the target app is installed. It then sends a UMWeb card for most platforms, or text plus an
 * image for Sina. MyUmShareListener turns the SDK results into toasts on the UI thread and calls
 * Callback.shareSuccess only on success. changeType maps an integer platform code to a name
 * string.
 */
package com.lormetro.reader.util;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareUtils {

    public static void shareWeb(Activity activity, String webUrl, String title, String description,
                                String imageUrl, SHARE_MEDIA plat, Callback callback) {
        // imageID is read only when imageUrl is empty, where it becomes the thumbnail resource.
        shareWeb(activity, webUrl, title, description, imageUrl, -1, plat, callback);
    }

    public static void shareWeb(Activity activity, String webUrl, String title, String description,
                                String imageUrl, int imageID, SHARE_MEDIA plat) {
        shareWeb(activity, webUrl, title, description, imageUrl, imageID, plat, null);
    }

    private static class MyUmShareListener implements UMShareListener {

        private Activity activity;
        private Callback callback;

        public MyUmShareListener(Activity activity, Callback callback) {
            this.activity = activity;
            this.callback = callback;
        }

        @Override
        public void onStart(SHARE_MEDIA shareMedia) {
        }
        @Override
        public void onResult(SHARE_MEDIA shareMedia) {
            // Results are posted to the UI thread because toasts must be shown there.
            activity.runOnUiThread(() -> {
                // WeChat favorites gets a "saved" toast instead of "shared".
                if (shareMedia.name().equals("WEIXIN_FAVORITE")) {
                    ToastUtil.showShortToast(" 收藏成功");
                }else{
                    ToastUtil.showShortToast(" 分享成功");
                }
                if (callback != null) {
                    callback.shareSuccess();
                }
            });
        }
        @Override
        public void onError(SHARE_MEDIA shareMedia, Throwable throwable) {
            if (throwable != null) {
                Log.d("throw", "throw:" + throwable.getMessage());
            }
            // Errors and cancellations only show a toast; the callback is not told.
            activity.runOnUiThread(() -> ToastUtil.showShortToast(" 分享失败"));
        }
        @Override
        public void onCancel(SHARE_MEDIA shareMedia) {
            activity.runOnUiThread(() -> ToastUtil.showShortToast(" 分享取消"));
        }
    }

    public static void shareWeb(Activity activity, String webUrl, String title, String description,
                                String imageUrl, int imageID, SHARE_MEDIA plat,
                                Callback callback) {

        UMShareAPI umShareAPI = UMShareAPI.get(activity);
        // Stops with a "not installed" toast before any share is built.
        if (!umShareAPI.isInstall(activity, plat)) {
            ToastUtil.showShortToast("应用未安装");
            return;
        }

        if (SHARE_MEDIA.SINA != plat) {
            UMWeb mediaObject = new UMWeb(webUrl);
            mediaObject.setTitle(title);
            mediaObject.setDescription(description);
            if (TextUtils.isEmpty(imageUrl)){
                mediaObject.setThumb(new UMImage(activity, imageID));
            }else{
                mediaObject.setThumb(new UMImage(activity, imageUrl));
            }
            new ShareAction(activity).setPlatform(plat).withMedia(mediaObject)
                    .setCallback(new MyUmShareListener(activity, callback)).share();
        } else {
            // Sina gets the description and URL joined by a space as text, with the image taken
            // from imageUrl; imageID and title are not used on this path.
            new ShareAction(activity).setPlatform(plat).withText(description + " " + webUrl)
                    .withMedia(new UMImage(activity,imageUrl)).setCallback(new MyUmShareListener(activity, callback)).share();
        }

    }

    /**
     * Code 2 maps to "weibo" and 3 to "qq"; any other value, including unknown ones, maps to
     * "wechat".
     */
    public static String changeType(int currentType) {
        switch (currentType) {
            case 2:
                return "weibo";
            case 3:
                return "qq";
            default:
                return "wechat";
        }
    }

    public interface Callback {
        void shareSuccess();
    }

}
