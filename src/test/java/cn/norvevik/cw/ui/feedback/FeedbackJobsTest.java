package cn.norvevik.cw.ui.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.norvevik.app.R;
import cn.norvevik.cw.lbs.LocationHelper;
import cn.norvevik.cw.ui.MainActivity;
import cn.norvevik.cw.ui.member.UserPrefs;
import cn.norvevik.cw.ui.more.MoreFragment;
import cn.norvevik.jobs.Jobs;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.backend.Backend;

/** Feedback from the More tab, logged out (one-off form) and logged in (chat with the shop). */
@RunWith(RobolectricTestRunner.class)
public class FeedbackJobsTest {
    private Backend backend;
    private Application app;

    @Before
    public void setUp() {
        backend = Jobs.backend();
        Jobs.freshBroadcasts();
        // a phone used by touch, as the lists expect (e.g. the chat scrolling to its newest message)
        org.robolectric.shadows.ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        app = RuntimeEnvironment.getApplication();
        UserPrefs.getInstance(app).logout();
        Jobs.onWifi(app); // the phone is on wifi
        chooseShop("深圳市", 1);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The city's shop list as the shop screens load it, then the shop chosen as they choose it. */
    private void chooseShop(String city, int id) {
        Jobs.chooseShop(app, city, id);
        assertEquals(id, LocationHelper.getInstance(app).getShopId());
    }

    /** The More tab's tile whose title is the given text. */
    static View tile(View view, String title) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            if (group.getChildCount() == 2 && group.getChildAt(1) instanceof TextView
                    && title.equals(((TextView) group.getChildAt(1)).getText().toString())) {
                return group.getChildAt(0);
            }
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = tile(group.getChildAt(i), title);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private FeedbackActivity openFeedback() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.getTabHost().setCurrentTabByTag("more");
        Jobs.until(() -> main.getSupportFragmentManager().findFragmentByTag("more") != null
                && main.getSupportFragmentManager().findFragmentByTag("more").getView() != null);
        tile(main.getSupportFragmentManager().findFragmentByTag("more").getView(), "意见反馈").performClick();
        return Jobs.next(main);
    }

    /** The screen's fragment view, drawn over the activity's own layout. */
    private static View shown(FeedbackActivity feedback) {
        return feedback.getSupportFragmentManager().findFragmentById(android.R.id.content).getView();
    }

    @Test
    public void loggedOutFeedbackIsSentOnceAndClosesTheForm() {
        FeedbackActivity feedback = openFeedback();
        View form = shown(feedback);
        // the user taps into the box (Robolectric's activity reports the focus it is told)
        shadowOf(feedback).setCurrentFocus(form.findViewById(R.id.etFeedback));
        ((EditText) form.findViewById(R.id.etFeedback)).setText("  希望周日延长营业  ");
        ((EditText) form.findViewById(R.id.etContact)).setText("13700000000");
        form.findViewById(R.id.btnOk).performClick();
        Jobs.until(feedback::isFinishing);
        JsonObject sent = backend.api.feedback.get(backend.api.feedback.size() - 1);
        assertEquals("希望周日延长营业", sent.get("content").getAsString());
        assertEquals(0, sent.get("user_id").getAsInt());
        assertEquals(1, sent.get("shop_id").getAsInt());
        assertEquals("13700000000", sent.get("_phone").getAsString());
    }

    /** A message of the member's conversation with the shop, as the stand-in stores it. */
    private static JsonObject message(int user, int shop, int shopTalk, String content, int created) {
        JsonObject o = new JsonObject();
        o.addProperty("user_id", user);
        o.addProperty("shop_id", shop);
        o.addProperty("shop_talk", shopTalk);
        o.addProperty("content", content);
        o.addProperty("created", created);
        return o;
    }

    /** The list row now showing the given message. */
    private static View row(AccountFeedbackFragment chat, String content) {
        Jobs.advance(100);
        ListView list = chat.listView;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = (TextView) list.getChildAt(i).findViewById(R.id.tvContent);
            if (text != null && content.equals(text.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + content);
    }

    private static AccountFeedbackFragment chat(FeedbackActivity feedback) {
        return (AccountFeedbackFragment) feedback.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /** The user drags the list down from its top, and lets go. */
    private static void pullDown(PullToRefreshListView pull) {
        pull.getRefreshableView().setSelection(0);
        Jobs.advance(100);
        long t = SystemClock.uptimeMillis();
        float x = pull.getWidth() / 2f, y = pull.getHeight() * 0.2f;
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + i * 60, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + 600, 0));
        Jobs.advance(100);
    }

    @Test
    public void loggedInChatPagesHistoryShowsShopRepliesAndResendsAFailedMessage() {
        Jobs.login(app, "13800138000");
        int start = (int) (System.currentTimeMillis() / 1000) - 3 * 86400;
        for (int i = 0; i < 23; i++) {
            backend.api.feedback.add(message(1, 1, 0, "旧消息" + i, start - i * 60));
        }
        FeedbackActivity feedback = openFeedback();
        AccountFeedbackFragment chat = chat(feedback);
        // the newest page of 20, oldest first; the newest is the shop's reply, with the manager's portrait
        Jobs.until(() -> chat.adapter.getCount() == 20);
        assertEquals("旧消息17", chat.messages.get(0).content);
        View reply = row(chat, "您好，周末正常营业，欢迎光临。");
        ImageView portrait = (ImageView) reply.findViewById(R.id.ivPortrait);
        assertSame(portrait, ((ViewGroup) reply).getChildAt(0));
        Jobs.until(() -> portrait.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) portrait.getDrawable()).getBitmap().getWidth() == 32);

        // a pull with no network ends, and leaves the list to be pulled again
        backend.stop();
        pullDown(chat.refreshList);
        Jobs.until(() -> !chat.refreshList.isRefreshing());
        backend = Jobs.backend(); // a fresh stand-in: the history is put back
        for (int i = 0; i < 23; i++) {
            backend.api.feedback.add(message(1, 1, 0, "旧消息" + i, start - i * 60));
        }

        // pulling down brings the older page in above
        pullDown(chat.refreshList);
        Jobs.until(() -> chat.adapter.getCount() == 25);
        assertEquals("旧消息22", chat.messages.get(0).content);

        // with no network the message stays with a resend button
        backend.stop();
        EditText input = (EditText) chat.getView().findViewById(R.id.etFeedback);
        input.setText("今天有货吗");
        chat.getView().findViewById(R.id.btnSend).performClick();
        assertEquals("", input.getText().toString());
        View sending = chat.adapter.getView(chat.adapter.getCount() - 1, null, chat.listView);
        assertEquals("今天有货吗", ((TextView) sending.findViewById(R.id.tvContent)).getText().toString());
        assertEquals(View.VISIBLE, sending.findViewById(R.id.pbLoading).getVisibility());
        Jobs.until(() -> row(chat, "今天有货吗").findViewById(R.id.btnResend).getVisibility() == View.VISIBLE);

        // resent once the network is back
        backend = Jobs.backend();
        row(chat, "今天有货吗").findViewById(R.id.btnResend).performClick();
        ((MoreFragment.CWDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.negativeButton).performClick();
        Jobs.until(() -> backend.api.feedback.stream().anyMatch(f -> f.get("content").getAsString().equals("今天有货吗")));
        Jobs.until(() -> row(chat, "今天有货吗").findViewById(R.id.pbLoading).getVisibility() == View.GONE);
        assertEquals(View.GONE, row(chat, "今天有货吗").findViewById(R.id.btnResend).getVisibility());

        // the shop's staff answer (a second later: the app keeps one message per second); the next visit shows it
        int sent = backend.api.feedback.get(backend.api.feedback.size() - 1).get("created").getAsInt();
        Jobs.until(() -> System.currentTimeMillis() / 1000 > sent);
        backend.api.reply(1, 1, "有货，欢迎到店");
        AccountFeedbackFragment again = chat(openFeedback());
        Jobs.until(() -> again.messages.stream().anyMatch(m -> m.shop_talk == 1 && m.content.equals("有货，欢迎到店")));
    }

    @Test
    public void aMessageSentFromTheChatAPushOpenedGoesToThePushsShop() {
        Jobs.login(app, "13800138000");
        Intent push = new Intent(app, cn.norvevik.cw.ui.SplashActivity.class).setAction("cn.norvevik.cw.action.MESSAGE")
                .putExtra("type", 4).putExtra("shop_id", 2).putExtra("push_id", 971);
        Activity splash = Robolectric.buildActivity(cn.norvevik.cw.ui.SplashActivity.class, push).setup().get();
        Jobs.advance(3000);
        FeedbackActivity feedback = Jobs.next(splash);
        AccountFeedbackFragment chat = chat(feedback);
        ((EditText) chat.getView().findViewById(R.id.etFeedback)).setText("周日营业吗");
        chat.getView().findViewById(R.id.btnSend).performClick();
        Jobs.until(() -> backend.api.feedback.stream().anyMatch(f -> f.get("content").getAsString().equals("周日营业吗")));
        JsonObject sent = backend.api.feedback.get(backend.api.feedback.size() - 1);
        assertEquals(2, sent.get("shop_id").getAsInt());

        // back goes on to the main screen, once
        feedback.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(feedback).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(feedback).getNextStartedActivity());
    }
}
