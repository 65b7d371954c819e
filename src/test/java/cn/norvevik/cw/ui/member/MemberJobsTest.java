/*
 * Drives the member screens of MainActivity under Robolectric, end to end against a Backend from
 * Jobs, and checks three things: what the screens show, what lands in the backend's member and
 * upload lists, and what UserPrefs and LocationHelper keep. Before each test, setUp takes a new
 * backend, clears the static instance of UserPrefs and LocationHelper through Jobs.forget, and
 * saves a city. Screens are reached through memberTab, which builds the activity and switches to
 * the "member" tab. The member tab swaps the fragment in its child container as the user moves
 * between login, register, retrieve-password and member centre, so shown() is read again after
 * every click. SMS codes are read back from logged network responses, not from the UI.
 */
package cn.norvevik.cw.ui.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import cn.norvevik.app.R;
import cn.norvevik.cw.lbs.LocationHelper;
import cn.norvevik.cw.ui.MainActivity;
import cn.norvevik.cw.ui.store.CityListActivity;
import cn.norvevik.cw.ui.store.CitySearchResultActivity;
import cn.norvevik.jobs.Jobs;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stub.backend.Backend;

/** Login, register, retrieve password, member centre and edit profile, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MemberJobsTest {
    /**
     * Tests read and edit its api lists (members, uploads, the private codes map) directly;
     * tearDown stops it.
     */
    private Backend backend;
    /**
     * Set only by memberTab, so shown, toast and any use of main must come after a memberTab or
     * memberCentre call.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        backend = Jobs.backend();
        Jobs.freshBroadcasts();
        // Without clearing these singletons, a login or shop id saved by an earlier test would
        // carry into this one.
        Jobs.forget(UserPrefs.class, "instance");
        Jobs.forget(LocationHelper.class, "instance");
        // The city is saved before any activity is built, so the register flow has a located city
        // whose shops it can list while no shop id is set yet.
        LocationHelper.getInstance(RuntimeEnvironment.getApplication()).saveCity("深圳市");
    }

    @After
    public void tearDown() {
        // Stopped after each test so the next setUp's Jobs.backend() starts its own.
        backend.stop();
    }

    /** The member tab of the main screen, and the fragment it shows. */
    private Fragment memberTab() {
        // Builds a new MainActivity on every call, so a second call acts as an app restart that
        // keeps whatever UserPrefs saved.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.getTabHost().setCurrentTabByTag("member");
        // shown() is null until the member fragment and its container child are attached, and that
        // null is the not-ready signal.
        Jobs.until(() -> shown() != null);
        return shown();
    }

    private Fragment shown() {
        // The member tab is found by tag, and the screen it currently shows is whatever sits in
        // its child manager under R.id.container.
        Fragment tab = main.getSupportFragmentManager().findFragmentByTag("member");
        return tab == null || tab.getChildFragmentManager().findFragmentById(R.id.container) == null ? null
                : tab.getChildFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Sets the text directly without key events, so text watchers run but no keyboard action is
     * sent.
     */
    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /**
     * Looks the id up under the activity's content root, for screens that are activities rather
     * than member-tab fragments.
     */
    private static String text(android.app.Activity screen, int id) {
        return Jobs.text(screen.findViewById(android.R.id.content), id);
    }

    /** The code the stand-in texted to the phone (its answer to the request carries it too). */
    private static String smsCode(String request) {
        // Every logged response for the request overwrites code, so after repeated requests the
        // latest code wins; with no match the result is null.
        String code = null;
        // The prefix check is anchored at the start, so asking for "AuthCodeRequest" does not
        // match a line beginning "SmsAuthCodeRequest".
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("网络访问"))
            if (item.msg.startsWith(request + " 响应内容："))
                code = new JsonParser().parse(item.msg.substring(item.msg.indexOf('：') + 1)).getAsJsonObject()
                        .get("auth_code").getAsString();
        // The JSON body starts after the first full-width colon '：' of the log line, and its
        // auth_code field is the code.
        return code;
    }

    /**
     * Waits for any toast, compares its text with the given string resource, then resets.
     */
    private void toast(int text) {
        Jobs.until(() -> ShadowToast.getLatestToast() != null);
        assertEquals(main.getString(text), ShadowToast.getTextOfLatestToast());
        // Without the reset, the next toast() call could match this same toast before the new one
        // appears.
        ShadowToast.reset();
    }

    @Test
    public void aMemberRegisteredWithTheSmsCodeAfterChoosingAShopSeesTheMemberCentre() {
        // With no shop id saved, registering with a valid code must first send the user to pick a
        // shop.
        LoginFragment login = (LoginFragment) memberTab();
        login.getView().findViewById(R.id.member_register_btn).performClick();
        Jobs.until(() -> shown() instanceof RegisterFragment);
        RegisterFragment register = (RegisterFragment) shown();
        View form = register.getView();
        type(form, R.id.tel_number, "13700137000");
        form.findViewById(R.id.get_new_code_btn).performClick();
        // secondRegLayout becomes visible once the code request has gone out, so the code is in
        // the log by then.
        Jobs.until(() -> register.secondRegLayout.getVisibility() == View.VISIBLE);
        type(form, R.id.reg_code, smsCode("SmsAuthCodeRequest"));
        type(form, R.id.login_password, "654321");
        form.findViewById(R.id.conform_btn).performClick();

        // no shop yet: the shops of the located city open, and the register goes on once one is chosen
        toast(R.string.choice_one_shop_first);
        CitySearchResultActivity shops = Jobs.next(main);
        ListView list = (ListView) ((PullToRefreshListView) shops.findViewById(R.id.xlist)).getRefreshableView();
        // The list must hold at least one data row beyond its headers and footers before a row can
        // be clicked.
        Jobs.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        // Idling the main looper lets the list lay out its child views, which getChildAt below
        // needs.
        shadowOf(Looper.getMainLooper()).idle();
        int first = list.getHeaderViewsCount();
        // The first data row's position equals the header count, and its child index is that
        // position minus the first visible position; with one header and first visible 0, position
        // 1 is child 1.
        list.performItemClick(list.getChildAt(first - list.getFirstVisiblePosition()), first, list.getItemIdAtPosition(first));
        Jobs.until(() -> shown() instanceof MemberCenterFragment);

        // The new registrant is the last entry of the members list.
        JsonObject member = backend.api.members.get(backend.api.members.size() - 1);
        assertEquals("13700137000", member.get("username").getAsString());
        assertEquals(LocationHelper.getInstance(main).getShopId(), member.get("_shop_id").getAsInt());
        // Requires a positive shop id, so the equality above cannot pass as 0 == 0 with no shop
        // chosen.
        assertTrue(LocationHelper.getInstance(main).getShopId() > 0);
        assertEquals("13700137000", Jobs.text(shown().getView(), R.id.member_center_user_name));

        // logged out and in again with the remembered login, the centre shows the stand-in's profile
        shown().getView().findViewById(R.id.logout_btn).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Jobs.until(() -> shown() instanceof LoginFragment);
        // The login form is expected to come back filled with the remembered name and password, so
        // the button is pressed without typing.
        shown().getView().findViewById(R.id.member_login_btn).performClick();
        Jobs.until(() -> shown() instanceof MemberCenterFragment);
        assertEquals(member.get("id").getAsInt(), UserPrefs.getInstance(main).getId());
        assertEquals("13700137000", Jobs.text(shown().getView(), R.id.member_center_user_name));
        // A member who has only just registered has no comments.
        assertEquals("0", Jobs.text(shown().getView(), R.id.my_comment_num));
    }

    private void logIn(View form, String phone, String password) {
        type(form, R.id.login_name, phone);
        type(form, R.id.login_password, password);
        form.findViewById(R.id.member_login_btn).performClick();
    }

    @Test
    public void loginRefusesAWrongPasswordAndAnUnknownUserAndLogoutKeepsTheRememberedLogin() {
        // Uses the member's login form, shown first because setUp left no one logged in.
        View form = memberTab().getView();
        // the show-password box shows the typed password as text, and hides it again
        EditText password = (EditText) form.findViewById(R.id.login_password);
        // Each click on show_pass flips the password field between visible-text and password input
        // types.
        form.findViewById(R.id.show_pass).performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType());
        form.findViewById(R.id.show_pass).performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());
        // A known number with a wrong password and an unknown number give different toasts.
        logIn(form, "13800138000", "111111");
        toast(R.string.login_password_error);
        logIn(form, "13600136000", "123456");
        toast(R.string.login_user_error);
        logIn(form, "13800138000", "123456");
        Jobs.until(() -> shown() instanceof MemberCenterFragment);

        View centre = shown().getView();
        assertEquals("张小明", Jobs.text(centre, R.id.member_center_user_name));
        assertEquals("11", Jobs.text(centre, R.id.my_comment_num));
        assertEquals("0", Jobs.text(centre, R.id.my_love_num));
        assertEquals(UserPrefs.getInstance(main).getId(), 1);
        // The saved password is PasswordEncryptor's form of what was typed, not the plain text.
        assertEquals(cn.norvevik.util.PasswordEncryptor.encrypt("123456"), main.getSharedPreferences(
                cn.norvevik.cw.util.AppConfig.PREFS_NAME, android.content.Context.MODE_PRIVATE).getString("password", ""));

        centre.findViewById(R.id.logout_btn).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Jobs.until(() -> shown() instanceof LoginFragment);
        // After logout the member is no longer logged in, yet the form is refilled with the name
        // and the plain password.
        assertTrue(!UserPrefs.getInstance(main).isLoggedIn());
        assertEquals("13800138000", Jobs.text(shown().getView(), R.id.login_name));
        assertEquals("123456", Jobs.text(shown().getView(), R.id.login_password));
    }

    @Test
    public void registerRefusesAWrongAndAnExpiredSmsCode() throws Exception {
        // With a shop id already saved, confirming goes straight to the code check and never opens
        // the shop picker.
        LocationHelper.getInstance(RuntimeEnvironment.getApplication()).saveShopId(1);
        memberTab().getView().findViewById(R.id.member_register_btn).performClick();
        Jobs.until(() -> shown() instanceof RegisterFragment);
        RegisterFragment register = (RegisterFragment) shown();
        View form = register.getView();
        type(form, R.id.tel_number, "13700137000");
        form.findViewById(R.id.get_new_code_btn).performClick();
        Jobs.until(() -> register.secondRegLayout.getVisibility() == View.VISIBLE);
        String code = smsCode("SmsAuthCodeRequest");

        // Picks a wrong code that always differs from the real one: if the real code is "123456",
        // "654321" is typed, otherwise "123456".
        type(form, R.id.reg_code, code.equals("123456") ? "654321" : "123456");
        type(form, R.id.login_password, "654321");
        form.findViewById(R.id.conform_btn).performClick();
        toast(R.string.auth_code_wrong);

        // ten minutes later the stand-in holds the code expired
        java.lang.reflect.Field codes = backend.api.getClass().getDeclaredField("codes");
        codes.setAccessible(true);
        ((java.util.Map<String, int[]>) codes.get(backend.api)).get("reg:13700137000")[1] = 0;
        type(form, R.id.reg_code, code);
        form.findViewById(R.id.conform_btn).performClick();
        toast(R.string.auth_code_time_out);
        // Both refused attempts leave the member list at the two members it held before.
        assertEquals(2, backend.api.members.size());
        assertTrue(shown() instanceof RegisterFragment);
        // the refused number is not remembered for the login screen
        assertEquals("", UserPrefs.getInstance(main).getDefaultUserName());
    }

    @Test
    public void aRetrievedPasswordLogsIn() {
        // forget_pass on the login screen opens RetrievePasswordFragment in the member tab.
        memberTab().getView().findViewById(R.id.forget_pass).performClick();
        Jobs.until(() -> shown() instanceof RetrievePasswordFragment);
        View form = shown().getView();
        type(form, R.id.tel_number, "13900139000");
        form.findViewById(R.id.get_new_code_btn).performClick();
        // The code is only read once its response has been logged.
        Jobs.until(() -> smsCode("AuthCodeRequest") != null);
        Button getCode = (Button) form.findViewById(R.id.get_new_code_btn);
        // Once a code is sent, the button counts down and shows the reget_after_seconds text at 30
        // while it stays disabled.
        Jobs.until(() -> getCode.getText().toString().equals(main.getString(R.string.reget_after_seconds, 30)));
        assertTrue(!getCode.isEnabled());
        type(form, R.id.new_code_input, smsCode("AuthCodeRequest"));
        type(form, R.id.login_password, "abcdef");
        form.findViewById(R.id.conform_btn).performClick();
        // A successful reset returns the member tab to the login screen.
        Jobs.until(() -> shown() instanceof LoginFragment);

        logIn(shown().getView(), "13900139000", "abcdef");
        Jobs.until(() -> shown() instanceof MemberCenterFragment);
        assertEquals("李小红", Jobs.text(shown().getView(), R.id.member_center_user_name));
    }

    /** The member centre of member 1, logged in through the member tab. */
    private MemberCenterFragment memberCentre() {
        // Logs in with a number and password known to the backend, as the first member, and waits
        // for the member centre.
        logIn(memberTab().getView(), "13800138000", "123456");
        Jobs.until(() -> shown() instanceof MemberCenterFragment);
        return (MemberCenterFragment) shown();
    }

    /**
     * A 50x50 solid bitmap, matching the crop size of 50 asserted below, so its centre pixel (25,
     * 25) identifies which picture was shown.
     */
    private static Bitmap picture(int color) {
        Bitmap bitmap = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /** The device's media store: Android has it scan the file a camera is to write into. */
    public static class MediaProvider extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void aPortraitFromTheCameraOrTheGalleryIsUploadedAndShownBackFromItsUrl() {
        // The provider is created before the camera path runs, so the app's media store call gets
        // an answer.
        Robolectric.buildContentProvider(MediaProvider.class).create(MediaStore.AUTHORITY);
        MemberCenterFragment centre = memberCentre();
        centre.portraitView.performClick();
        // Item 0 of the portrait dialog is the camera and item 1 the gallery.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent camera = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera result carries no data; the app then starts a crop with a 50-pixel output
        // width.
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, new Intent());
        Intent crop = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(50, crop.getIntExtra("outputX", 0));
        // The cropped bitmap comes back in the "data" extra.
        shadowOf(main).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", picture(Color.RED)));
        Jobs.until(() -> !backend.api.uploads.isEmpty());
        // Member 0 is the member who logged in, and the url the backend stored for it must reach
        // UserPrefs.
        Jobs.until(() -> UserPrefs.getInstance(main).getPortrait().equals(backend.api.members.get(0).get("portrait").getAsString()));

        centre.portraitView.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent gallery = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        // The gallery result carries its bitmap directly, and the second upload follows without a
        // crop step.
        shadowOf(main).receiveResult(gallery, Activity.RESULT_OK, new Intent().putExtra("data", picture(Color.BLUE)));
        Jobs.until(() -> backend.api.uploads.size() == 2);
        String url = backend.api.members.get(0).get("portrait").getAsString();
        Jobs.until(() -> UserPrefs.getInstance(main).getPortrait().equals(url));

        // the app started again shows the portrait from its url on the stand-in
        MemberCenterFragment again = (MemberCenterFragment) memberTab();
        // A blue centre pixel shows that the image loaded from the url is the second, gallery
        // upload.
        Jobs.until(() -> again.portraitView.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) again.portraitView.getDrawable()).getBitmap().getPixel(25, 25) == Color.BLUE);
    }

    @Test
    public void anEditedProfileReachesTheStandInAndTheMemberCentre() {
        MemberCenterFragment centre = memberCentre();
        // user_info opens MemberInfoActivity, taken from the next activity main starts.
        centre.getView().findViewById(R.id.user_info).performClick();
        MemberInfoActivity info = Jobs.next(main);
        assertEquals("张小明", text(info, R.id.real_name_text));
        type(info.findViewById(android.R.id.content), R.id.real_name_text, "张大明");
        ((Spinner) info.findViewById(R.id.sex_text)).setSelection(1);

        info.findViewById(R.id.addrress_text).performClick();
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        // CityListActivity is built from the picker intent the profile screen started, so it sees
        // that intent's extras.
        CityListActivity cities = Robolectric.buildActivity(CityListActivity.class, pick).setup().get();
        ListView list = (ListView) cities.findViewById(R.id.xlist);
        // The fifth data row after the headers, which the assertion below expects to be the city
        // written into the address field.
        int guangzhou = list.getHeaderViewsCount() + 4;
        list.performItemClick(null, guangzhou, list.getItemIdAtPosition(guangzhou));
        assertTrue(cities.isFinishing());
        // The list's result code and intent are passed back to the profile screen by hand.
        shadowOf(info).receiveResult(pick, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        assertEquals("广州市", text(info, R.id.addrress_text));

        info.findViewById(R.id.conform_btn).performClick();
        // A successful save closes the profile screen.
        Jobs.until(info::isFinishing);
        JsonObject member = backend.api.members.get(0);
        assertEquals("张大明", member.get("real_name").getAsString());
        assertEquals(2, member.get("sex").getAsInt());
        assertEquals("广州市", member.get("permanent").getAsString());
        // The centre's activity is not resumed here, so onResume is called directly to make it
        // show the saved name.
        centre.onResume();
        assertEquals("张大明", Jobs.text(centre.getView(), R.id.member_center_user_name));
    }
}
