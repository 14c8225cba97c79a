/*
 * Tests the user centre against the stub server: WeChat and QQ login, logout, an expired login,
 * daily sign-in, coins and records, web pages, recharge, sponsoring and the earning screens. Each
 * test first empties the server's users, so a login creates a fresh user with no coins. next
 * follows the intent an activity started to the class it names, letting tests walk chains of
 * screens. dialogWith picks the newest showing dialog that holds a given view.
 */
package com.lormetro.reader.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lormetro.reader.R;
import com.lormetro.reader.ReaderTestBase;
import com.lormetro.reader.bean.RecordBean;
import com.lormetro.reader.core.util.SharedPreUtils;
import com.lormetro.reader.foundation.FoundationActivity;
import com.lormetro.reader.util.JsInterrupter;
import com.lormetro.reader.widget.TitleView;
import com.lormetro.reader.widget.dialog.DialogActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserCentreTest extends ReaderTestBase {

    @Before
    public void newUser() {
        // Both maps are cleared so no user or token survives; after one login the new user is
        // users.get(0).
        server.state().users.clear();
        server.state().usersByToken.clear();
    }

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from) throws Exception {
        Intent i = shadowOf(from).getNextStartedActivity();
        // The cast is unchecked: a caller whose declared type differs from the started class fails
        // with ClassCastException at the assignment.
        return start((Class<T>) Class.forName(i.getComponent().getClassName()), i);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static int rows(Activity a, int id) {
        // Counts the adapter's items, not the views on screen.
        return ((RecyclerView) a.findViewById(id)).getAdapter().getItemCount();
    }

    static String title(Activity a) {
        return a.<TitleView>findViewById(R.id.title_view).getTitle();
    }

    static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    static void tap(Dialog d, int id) {
        d.findViewById(id).performClick();
    }

    static void toast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static Dialog dialogWith(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Searches newest first and skips dialogs already dismissed.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) return shown.get(i);
        }
        throw new AssertionError("no dialog");
    }

    static UserActivity login() {
        return login(start(UserActivity.class, null));
    }

    /** A new user in the user centre is offered the login dialog and signs in with WeChat. */
    static UserActivity login(UserActivity user) {
        // Without a login the user centre offers the login dialog; its WeChat button signs in.
        tap(dialogWith(R.id.iv_weixin), R.id.iv_weixin);
        // Waiting for gold_coins as well as the name ensures the profile has been loaded, not only
        // the login answer.
        waitFor(() -> "weixin_user".equals(text(user, R.id.tv_name))
                && "0".equals(SharedPreUtils.getInstance().getString("gold_coins")));
        return user;
    }

    @Test
    public void fromAppStartLoginShowsProfileAndLogoutClearsIt() throws Exception {
        FoundationActivity main = start(FoundationActivity.class, null);
        tap(main, R.id.fl);
        UserActivity user = login(next(main));
        // The key is spelled "lgoin_type" where the app stores it.
        assertEquals("wechat", SharedPreUtils.getInstance().getString("lgoin_type"));
        assertEquals("0", SharedPreUtils.getInstance().getString("vip_date"));
        // A new user has not signed in today.
        assertEquals("签到", text(user, R.id.tv_open));

        tap(user, R.id.tv_out_login);
        waitFor(() -> "未登录".equals(text(user, R.id.tv_name)));
        assertTrue(SharedPreUtils.getInstance().getString("token").isEmpty());
        // Logging out also removes the token on the server.
        assertTrue(server.state().usersByToken.isEmpty());
    }

    @Test
    public void reloginPromptCancelLogsOutAndLoginSignsInAgain() {
        login();
        server.state().usersByToken.clear(); // the server ends the login
        UserActivity user = start(UserActivity.class, null); // asks for the profile twice
        // Both profile requests must have finished before the started activities are counted.
        waitFor(() -> shadowOf(user.getApplication()).peekNextStartedActivity() != null
                && callsDone());
        DialogActivity prompt = start(DialogActivity.class, shadowOf(user.getApplication()).getNextStartedActivity());
        // Two refused requests must start only one prompt.
        assertNull("one ended login, one prompt", shadowOf(user.getApplication()).getNextStartedActivity());
        assertEquals("登录已失效，请重新登录", text(prompt, R.id.tv_tips));
        // Confirming the prompt logs the user out.
        tap(prompt, R.id.tv_sure);
        idle();
        assertTrue(prompt.isFinishing());
        assertEquals("未登录", text(user, R.id.tv_name));
        assertTrue(SharedPreUtils.getInstance().getString("lgoin_type").isEmpty());

        // Started without an intent, cancelling opens the login dialog, where QQ signs in again.
        DialogActivity again = start(DialogActivity.class, null);
        tap(again, R.id.tv_cancel);
        tap(ShadowDialog.getLatestDialog(), R.id.iv_qq);
        waitFor(again::isFinishing);
        assertEquals("qq", SharedPreUtils.getInstance().getString("lgoin_type"));
    }

    @Test
    public void signOnceSecondTryRefusedAndCoinsGrow() throws Exception {
        UserActivity user = login();
        tap(user, R.id.tv_qiandao);
        SignActivity sign = next(user);
        // A second sign screen loaded before signing, so its later attempt reaches a server that
        // already recorded today's sign-in.
        SignActivity other = start(SignActivity.class, null);
        waitFor(() -> rows(sign, R.id.rc_sign) == 7 && rows(other, R.id.rc_sign) == 7);
        assertEquals("0", text(sign, R.id.tv_sign_day));

        tap(sign, R.id.bt_sign);
        waitFor(() -> !sign.findViewById(R.id.bt_sign).isEnabled());
        Dialog reward = ShadowDialog.getLatestDialog();
        // One sign-in rewards 10 coins and makes the day count 1.
        assertEquals("10", ((TextView) reward.findViewById(R.id.tv_number)).getText().toString());
        assertEquals("1", text(sign, R.id.tv_sign_day));
        tap(reward, R.id.tv_close);
        waitFor(() -> "已签到".equals(text(user, R.id.tv_open)));

        tap(other, R.id.bt_sign);
        toast("今日已签到");

        tap(user, R.id.tv_coin);
        CoinActivity coin = next(user);
        waitFor(() -> rows(coin, R.id.rv) == 1);
        assertEquals("10", text(coin, R.id.tv_coin_number));
        // The coin record list is opened through its static starter with the coin record type.
        UserRecordActivity.startActivity(user, UserRecordActivity.RECORD_COIN);
        UserRecordActivity records = next(user);
        ListView list = records.findViewById(R.id.xlistview);
        // Header and footer views are subtracted to count only records.
        waitFor(() -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1);
        // The first record sits after the header views.
        assertEquals("每日签到", ((RecordBean) list.getItemAtPosition(list.getHeaderViewsCount())).getTitle());
    }

    @Test
    public void theSignButtonSignsInPlace() {
        UserActivity user = login();
        tap(user, R.id.tv_open);
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_number) != null);
        // Signing from the profile opens no other screen.
        assertNull(shadowOf(user).getNextStartedActivity());
        assertEquals("10", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_number)).getText().toString());
        tap(ShadowDialog.getLatestDialog(), R.id.tv_close);
        waitFor(() -> "已签到".equals(text(user, R.id.tv_open)));
    }

    /** A finger pulls the end of the list up past the footer and lets go. */
    private static void pullUp(Activity a, int refreshId, int listId) {
        RecyclerView list = a.findViewById(listId);
        // Scrolls to the last item and waits until the list cannot scroll further down.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor(() -> !list.canScrollVertically(1));
        View refresh = a.findViewById(refreshId);
        // Starts 10 px above the refresh view's bottom and moves 40 px upward.
        pull(refresh, refresh.getWidth() / 2f, refresh.getHeight() - 10, -40);
    }

    @Test
    public void aRefusedCoinPageLoadsOnTheNextPull() throws Exception {
        UserActivity user = login();
        // 21 records: the first page shows 20, leaving one for the next page.
        server.state().users.get(0).coinRecords.addAll(Collections.nCopies(21,
                Collections.<String, Object>singletonMap("title", "每日签到")));
        tap(user, R.id.tv_coin);
        CoinActivity coin = next(user);
        waitFor(() -> rows(coin, R.id.rv) == 20);
        try {
            failPath("user/user/goldcoin-reward", "请稍后再试");
            pullUp(coin, R.id.Smart, R.id.rv);
            // A refused page shows the server's message as a toast.
            toast("请稍后再试");
        } finally {
            heal();
        }
        // After heal the same pull loads the remaining record.
        pullUp(coin, R.id.Smart, R.id.rv);
        waitFor(() -> rows(coin, R.id.rv) == 21);
    }

    @Test
    public void recordsCustomerServiceAndAgreement() throws Exception {
        // Not logged in, so the login dialog with its agreement link is shown.
        UserActivity user = start(UserActivity.class, null);
        tap(dialogWith(R.id.tv_license), R.id.tv_license);
        ReadWebViewActivity page = next(user);
        assertEquals("使用协议", title(page));
        ShadowWebView web = shadowOf((WebView) page.findViewById(R.id.web_view));
        // The agreement page loads from the server's base URL.
        assertEquals(server.baseUrl() + "static/use-protocol", web.getLastLoadedUrl());
        ((JsInterrupter) web.getJavascriptInterface("wnAdCall"))
                .adIntent("{\"type\":1,\"data\":{\"url\":\"" + server.baseUrl() + "ad/landing\",\"title\":\"新书推荐\"}}");
        // A type 1 call to the page's JavaScript interface opens a new page titled from its data.
        assertEquals("新书推荐", title(next(page)));

        user = login();
        tap(user, R.id.tv_charge);
        UserRecordActivity charge = next(user);
        assertEquals("充值记录", title(charge));
        // With no records the empty view is shown.
        waitFor(() -> charge.findViewById(R.id.tv_refresh_empty).isShown());
        tap(user, R.id.tv_presentrecord);
        UserRecordActivity withdrawals = next(user);
        waitFor(() -> withdrawals.findViewById(R.id.tv_refresh_empty).isShown());

        tap(user, R.id.tv_kefu);
        KefuActivity kefu = next(user);
        waitFor(() -> "reader_help".equals(text(kefu, R.id.tv_charge_wexin)));
        assertEquals(server.baseUrl() + "static/customer-service",
                shadowOf((WebView) kefu.findViewById(R.id.web)).getLastLoadedUrl());
    }

    @Test
    public void rechargeBothWaysStaysWithoutVip() {
        login();
        RechargeActivity pay = start(RechargeActivity.class, null);
        waitFor(() -> rows(pay, R.id.rv) == 4);
        // Without WeChat installed, paying only shows a toast.
        tap(pay, R.id.bt_sure);
        toast("请先安装微信客户端");

        PackageInfo weixin = new PackageInfo();
        weixin.packageName = "com.tencent.mm";
        // Registering the package makes the app find WeChat.
        shadowOf(pay.getPackageManager()).installPackage(weixin);
        tap(pay, R.id.bt_sure);
        // The pay page is started for a result with option 2 and the user's token in its URL.
        Intent wxpay = shadowOf(pay).getNextStartedActivityForResult().intent;
        assertTrue(wxpay.getStringExtra("URL").startsWith(server.baseUrl() + "wxpay/pay?option_id=2&token="));
        // A cancelled payment leaves the recharge screen open.
        shadowOf(pay).receiveResult(wxpay, Activity.RESULT_CANCELED, null);
        assertFalse(pay.isFinishing());

        // alipay is called directly with an order string; here it ends with the 支付失败 toast.
        pay.alipay("order");
        toast("支付失败");
        assertFalse(pay.isFinishing());
        // Neither failed payment grants VIP days, on the server or in preferences.
        assertEquals(0, server.state().users.get(0).vip_days);
        assertEquals("0", SharedPreUtils.getInstance().getString("vip_date"));
    }

    @Test
    public void sponsorOpensServerPayPage() throws Exception {
        UserActivity user = login();
        tap(user, R.id.tv_vip);
        SponsorActivity sponsor = next(user);
        tap(sponsor, R.id.tv_inviting);
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(dialog, R.id.radio_10money);
        // The 10 option fills the amount field with 10.
        assertEquals("10", ((EditText) dialog.findViewById(R.id.ed_money)).getText().toString());
        tap(dialog, R.id.tv_inviting);
        String url = shadowOf(sponsor).getNextStartedActivityForResult().intent.getStringExtra("URL");
        // Sponsoring uses pay option 6.
        assertTrue(url.startsWith(server.baseUrl() + "wxpay/pay?option_id=6&token="));
    }

    @Test
    public void earnMoneyScreens() throws Exception {
        UserActivity user = login();
        tap(user, R.id.tv_makemoney);
        TomakemoneyActivity hub = next(user);
        tap(hub, R.id.tv_look);
        MyfriendActivity friends = next(hub);
        tap(friends, R.id.rl_one);
        MyfriendsActivity level = next(friends);
        assertEquals("我的一级好友", title(level));
        tap(level, R.id.tv_complete);
        InvitationmethodActivity invite = next(level);
        tap(invite, R.id.web_h5);
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.ll_share)).getChildAt(0).performClick();
        toast(" 分享成功");

        tap(hub, R.id.tv_record);
        PutforwardActivity withdraw = next(hub);
        ((EditText) withdraw.findViewById(R.id.ed_money)).setText("5");
        assertTrue(withdraw.findViewById(R.id.tv_tips).isShown());
        assertFalse(withdraw.findViewById(R.id.tv_sureall).isEnabled());
        tap(withdraw, R.id.image_ed);
        AddtozhifubaoActivity alipay = next(withdraw);
        tap(alipay, R.id.tv_code);
        // Requesting a code starts a countdown shown on the button.
        waitFor(() -> text(alipay, R.id.tv_code).endsWith("s后重新获取"));
    }
}
