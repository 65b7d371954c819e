/*
 * Covers sharing from the share list screen to each platform, the share-reward coupon for members
 * and for users who log in afterwards, Weibo binding by OAuth, and posting edited Weibo text, all
 * against a Backend from Jobs. setUp logs out, puts the device on wifi and in touch mode, and
 * chooses shop 1. It then runs VersionService.checkVersion to completion, so the share URLs and
 * the running share event are known before any screen opens. Screens the app starts from the
 * application are found by started, which drains the application's start queue. OAuth pages are
 * walked by fetching the sign-in URL over HTTPS and handing its redirect to the WebView's client.
 */
package cn.norvevik.cw.ui.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import cn.norvevik.app.R;
import cn.norvevik.cw.service.EmptyCallback;
import cn.norvevik.cw.service.push.VersionService;
import cn.norvevik.cw.ui.coupon.CouponsActivity;
import cn.norvevik.cw.ui.coupon.GetCouponResultActivity;
import cn.norvevik.cw.ui.coupon.LoginForCouponActivity;
import cn.norvevik.cw.ui.member.UserPrefs;
import cn.norvevik.cw.wxapi.WXEntryActivity;
import cn.norvevik.jobs.Jobs;

import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import stub.backend.Backend;

/** Binding Weibo accounts, sharing, and the share-reward coupon. */
@RunWith(RobolectricTestRunner.class)
public class ShareJobsTest {
    private Backend backend;
    private Application app;

    @Before
    public void setUp() {
        backend = Jobs.backend();
        Jobs.freshBroadcasts();
        app = RuntimeEnvironment.getApplication();
        // a phone used by touch, as the lists expect (e.g. the chat scrolling to its newest message)
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        // Each test starts logged out; those that need a member log in through Jobs.login.
        UserPrefs.getInstance(app).logout();
        Jobs.onWifi(app); // the phone is on wifi
        Jobs.chooseShop(app, "深圳市", 1);
        // the device registers as the main screen does at start-up: the share URLs and the running share event come back
        boolean[] done = {false};
        // checkVersion answers asynchronously; the one-element array lets the callback change the
        // flag the wait reads, since a lambda or inner class can only capture effectively final
        // locals.
        new VersionService(app).checkVersion(22.54, 114.05, "深圳市", "广东省", 1, new EmptyCallback() {
            @Override
            public void onFinish(int error) {
                done[0] = true;
            }
        });
        Jobs.until(() -> done[0]);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The share screen as goods detail opens it for product 101 (a product with a share gift) at shop 1. */
    private ShareListActivity shareProduct() {
        Intent intent = new Intent(app, ShareListActivity.class);
        intent.putExtra("subject", "32英寸智能电视");
        intent.putExtra("text", "智能电视，节能静音，全国联保。");
        intent.putExtra("path", "http://img.example:9001/img/tv.png");
        // The url comes from the checkVersion reply stored in setUp, so setUp's wait must already
        // be over.
        intent.putExtra("url", new VersionService(app).getShareClientUrl());
        intent.putExtra("flag", 1);
        // Together with shop_id 1 and foo_id 101 and the platform chosen, this decides whether the
        // share can earn a coupon; the QQ test shows a repeat of the same three earns none.
        intent.putExtra("has_chance_to_receive_coupon", true);
        intent.putExtra("shop_id", 1);
        intent.putExtra("foo_id", 101);
        return Robolectric.buildActivity(ShareListActivity.class, intent).setup().get();
    }

    /** Taps a platform; the box slides out first. */
    private static void choose(ShareListActivity share, int button) {
        share.findViewById(button).performClick();
        // 400 ms lets the box's slide-out end before the platform's action runs.
        Jobs.advance(400);
    }

    /** The screen of the given kind that the app started last (the SDK stand-ins and the coupon start them from the application). */
    private <T extends Activity> T started(Class<T> type) {
        Intent[] found = {null};
        Jobs.until(() -> {
            // Each pass drains the whole queue and keeps the last match. Starts of other types
            // taken off the queue are lost too.
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        // Built from the found intent, so the screen sees the extras the app passed.
        return Robolectric.buildActivity(type, found[0]).setup().get();
    }

    /** The sign-in page in the OAuth WebView: the stand-in's authorize page sends the browser to the app's callback. */
    private static String signIn(String url) throws Exception {
        HttpsURLConnection page = (HttpsURLConnection) new URL(url).openConnection();
        // Redirects are not followed, so the 302 and its Location, the app's callback URL, can be
        // read.
        page.setInstanceFollowRedirects(false);
        assertEquals(302, page.getResponseCode());
        return page.getHeaderField("Location");
    }

    /**
     * The OAuth screen that {@code from} opened for a result: its WebView shows the platform's
     * sign-in page, which sends it on to the app's callback; the result goes back to {@code from}.
     */
    private static void signInThroughOauth(Activity from) throws Exception {
        // The next for-result start from from must be the OAuth screen.
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        OauthActivity oauth = Robolectric.buildActivity(OauthActivity.class, started.intent).setup().get();
        WebView web = (WebView) oauth.findViewById(R.id.oauth_web);
        // The WebView's last loaded URL is the sign-in page; fetching it yields the callback.
        String callback = signIn(shadowOf(web).getLastLoadedUrl());
        WebViewClient client = shadowOf(web).getWebViewClient();
        // If the client does not take the callback in shouldOverrideUrlLoading, it gets page-start
        // and page-finish events for it instead, so either way of handling it works.
        if (!client.shouldOverrideUrlLoading(web, callback)) {
            client.onPageStarted(web, callback, null);
            client.onPageFinished(web, callback);
        }
        Jobs.until(oauth::isFinishing);
        // The OAuth screen's result code and data go back to from as its activity result.
        shadowOf(from).receiveResult(started.intent, shadowOf(oauth).getResultCode(), shadowOf(oauth).getResultIntent());
    }

    @Test
    public void aWeixinShareSucceedsAndAMemberGetsTheShareCoupon() {
        // Logged in before sharing, so the coupon is granted straight after the share.
        Jobs.login(app, "13800138000");
        ShareListActivity share = shareProduct();
        choose(share, R.id.share_weixin);
        // The WeChat entry screen reports success with a toast and finishes itself.
        WXEntryActivity weixin = started(WXEntryActivity.class);
        assertEquals(app.getString(R.string.errcode_success), ShadowToast.getTextOfLatestToast());
        assertTrue(weixin.isFinishing());

        // The coupon result screen is also started from the application, after the WeChat entry.
        GetCouponResultActivity result = started(GetCouponResultActivity.class);
        assertEquals("分享有礼", ((TextView) result.findViewById(R.id.title)).getText().toString());
        assertEquals(1, backend.api.coupons.size());
        result.findViewById(R.id.to_my_coupons).performClick();
        assertEquals(CouponsActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aQqShareWhileLoggedOutClaimsTheCouponAfterLoggingInOncePerShareItem() {
        ShareListActivity share = shareProduct();
        choose(share, R.id.share_qq);
        // Logged out, a QQ share with a coupon chance goes to LoginForCouponActivity and the share
        // screen finishes.
        LoginForCouponActivity login = Jobs.next(share);
        assertTrue(share.isFinishing());
        ((EditText) login.findViewById(R.id.login_name)).setText("13800138000");
        ((EditText) login.findViewById(R.id.login_password)).setText("123456");
        login.findViewById(R.id.member_login_btn).performClick();
        Jobs.until(login::isFinishing);
        // Once login finishes, the coupon is claimed and its result screen started.
        GetCouponResultActivity result = Jobs.next(login);
        assertEquals("分享有礼", ((TextView) result.findViewById(R.id.title)).getText().toString());
        assertEquals(1, backend.api.coupons.size());

        // the same platform, shop and product earn no second try
        choose(shareProduct(), R.id.share_qq);
        // Nothing is started from the application for the repeat, and the coupon count stays at 1.
        assertNull(shadowOf(app).peekNextStartedActivity());
        assertEquals(1, backend.api.coupons.size());
    }

    @Test
    public void theMoreTabsShareOffersSixPlatformsAndSmsCarriesTheAppSentence() {
        cn.norvevik.cw.ui.MainActivity main = Robolectric.buildActivity(cn.norvevik.cw.ui.MainActivity.class).setup().get();
        main.getTabHost().setCurrentTabByTag("more");
        Jobs.until(() -> main.getSupportFragmentManager().findFragmentByTag("more") != null
                && main.getSupportFragmentManager().findFragmentByTag("more").getView() != null);
        android.view.View more = main.getSupportFragmentManager().findFragmentByTag("more").getView();
        ((android.view.ViewGroup) Jobs.find(more, "分享好友").getParent()).getChildAt(0).performClick();
        ShareListActivity share = Jobs.next(main);
        for (int id : new int[] {R.id.share_sina, R.id.share_weixin, R.id.share_pyq, R.id.share_tencent, R.id.share_sms, R.id.share_qq}) {
            assertTrue(share.findViewById(id) != null);
        }
        choose(share, R.id.share_sms);
        Intent sms = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:", sms.getDataString());
        // The SMS body is the app share sentence with its placeholder link replaced by the
        // download address.
        assertEquals(app.getString(R.string.app_share_sentence).replace("http://xxx", "http://download.example:9001/download/index"),
                sms.getStringExtra("sms_body"));
        // The share screen finishes after handing off to SMS.
        assertTrue(share.isFinishing());

        // a member's share of the app (to WeChat Moments) earns the share coupon
        Jobs.login(app, "13800138000");
        ((android.view.ViewGroup) Jobs.find(more, "分享好友").getParent()).getChildAt(0).performClick();
        choose(Jobs.next(main), R.id.share_pyq);
        // Waits for the WeChat entry before looking for the coupon result that follows it.
        started(WXEntryActivity.class);
        GetCouponResultActivity result = started(GetCouponResultActivity.class);
        assertEquals("分享有礼", ((TextView) result.findViewById(R.id.title)).getText().toString());
        assertEquals(1, backend.api.coupons.size());

        // a promotion's share then finds it claimed: the share is recorded, no second coupon
        Intent promotion = new Intent(app, cn.norvevik.cw.ui.promotion.PromotionDetailActivity.class).putExtra("promotion_id", 305);
        Activity detail = Robolectric.buildActivity(cn.norvevik.cw.ui.promotion.PromotionDetailActivity.class, promotion).setup().get();
        // The promotion loads by id asynchronously, so the share button is tapped on each pass
        // until a tap starts the share screen.
        Jobs.until(() -> {
            detail.findViewById(R.id.share_btn).performClick();
            return shadowOf(detail).peekNextStartedActivity() != null;
        });
        choose(Jobs.next(detail), R.id.share_pyq);
        started(WXEntryActivity.class);
        // The share is recorded under share_history with the entry 3-0-305, even though no second
        // coupon is given.
        Jobs.until(() -> app.getSharedPreferences("product_coupon_shop", 0).getString("share_history", "").contains("3-0-305"));
        assertNull(shadowOf(app).peekNextStartedActivity());
        assertEquals(1, backend.api.coupons.size());
    }

    @Test
    public void bindingSignsInToSinaAndTencentWeiboThroughTheirOauthPages() throws Exception {
        WeiboBindActivity bind = Robolectric.buildActivity(WeiboBindActivity.class).setup().get();
        // Switching Sina on starts the OAuth screen for a result, which signInThroughOauth
        // completes.
        bind.findViewById(R.id.sina_switch).performClick();
        signInThroughOauth(bind);
        // Once bound, the hint shows the account's name instead of the platform name.
        Jobs.until(() -> ((TextView) bind.findViewById(R.id.sina_hint)).getText().toString().startsWith("微博用户"));
        assertTrue(((CompoundButton) bind.findViewById(R.id.sina_switch)).isChecked());

        bind.findViewById(R.id.tencent_switch).performClick();
        signInThroughOauth(bind);
        Jobs.until(() -> ((TextView) bind.findViewById(R.id.tencent_hint)).getText().toString().startsWith("qq"));

        // switching off unbinds
        bind.findViewById(R.id.sina_switch).performClick();
        // Unbound, the hint goes back to the plain platform name.
        assertEquals(app.getString(R.string.sina_weibo), ((TextView) bind.findViewById(R.id.sina_hint)).getText().toString());
    }

    @Test
    public void aSinaWeiboShareSignsInThenPostsTheEditedTextAndEarnsTheCoupon() throws Exception {
        Jobs.login(app, "13800138000");
        ShareListActivity share = shareProduct();
        choose(share, R.id.share_sina);
        // Sina goes through ShareEditAtivity, whose text is prefilled with the product subject.
        ShareEditAtivity edit = Jobs.next(share);
        EditText text = (EditText) edit.findViewById(R.id.share_edit);
        assertTrue(text.getText().toString().contains("32英寸智能电视"));
        text.setText(text.getText() + " 推荐！");
        // not signed in yet: the Weibo sign-in page comes first, then the post goes out
        edit.findViewById(R.id.share_submit).performClick();
        signInThroughOauth(edit);
        Jobs.until(() -> !backend.posts.isEmpty());
        // The post reaches the backend's posts list with the edited text unchanged.
        assertEquals(text.getText().toString(), backend.posts.get(0).get("text").getAsString());
        Jobs.until(edit::isFinishing);
        // The success toast follows the edit screen finishing; the share coupon result comes after
        // it.
        assertEquals("发表成功！！", ShadowToast.getTextOfLatestToast());
        GetCouponResultActivity result = started(GetCouponResultActivity.class);
        assertEquals("分享有礼", ((TextView) result.findViewById(R.id.title)).getText().toString());
    }
}
