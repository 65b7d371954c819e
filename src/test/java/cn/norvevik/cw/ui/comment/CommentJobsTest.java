/*
 * Runs the comment screens under Robolectric with native graphics against a backend, with
 * broadcasts and news reset and a city and shop 1 saved before each test. The first test opens the
 * first news item, logs in through the screen the comment button opens, posts text with one
 * emoticon, and checks the backend record, the list order, the member's comment count and the
 * image span in the row. The second checks that an empty post is refused and nothing is stored.
 * The third opens the member centre's comment list, checks its goods and news tabs, and follows an
 * entry to its detail.
 */
package cn.norvevik.cw.ui.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.norvevik.app.R;
import cn.norvevik.cw.db.entity.Comment;
import cn.norvevik.cw.db.entity.News2;
import cn.norvevik.cw.db.entity.ProductInfo;
import cn.norvevik.cw.lbs.LocationHelper;
import cn.norvevik.cw.service.EmptyCallback;
import cn.norvevik.cw.service.member.LoginService;
import cn.norvevik.cw.ui.MainActivity;
import cn.norvevik.cw.ui.goods.GoodsDetailActivity;
import cn.norvevik.cw.ui.member.LoginActivity;
import cn.norvevik.cw.ui.member.UserPrefs;
import cn.norvevik.cw.ui.news.NewsDetailActivity;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import stub.backend.Backend;

/** My comments, and writing a comment, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommentJobsTest {
    /**
     * Kept so tearDown can stop it and so tests can read the comments it stored.
     */
    private Backend backend;

    @Before
    public void setUp() {
        backend = Jobs.backend();
        Jobs.freshBroadcasts();
        Jobs.freshNews();
        // Saved before any screen exists, since each test builds MainActivity or a service only
        // after setUp.
        LocationHelper.getInstance(RuntimeEnvironment.getApplication()).saveCity("深圳市");
        LocationHelper.getInstance(RuntimeEnvironment.getApplication()).saveShopId(1);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The news detail of the first item of the news tab (news 201, one comment). */
    private static NewsDetailActivity firstNews() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Switching by tag attaches the fragment later, hence the wait on the manager before using
        // it.
        main.getTabHost().setCurrentTabByTag("promotion");
        Jobs.until(() -> main.getSupportFragmentManager().findFragmentByTag("promotion") != null);
        Fragment news = main.getSupportFragmentManager().findFragmentByTag("promotion");
        ListView list = (ListView) news.getView().findViewById(R.id.xlist).findViewById(android.R.id.list);
        // More than 20 rows means the first page of news has loaded; idling the looper then lets
        // the list lay out its children before getChildAt.
        Jobs.until(() -> list.getAdapter() != null && list.getCount() > 20);
        shadowOf(Looper.getMainLooper()).idle();
        int first = list.getHeaderViewsCount();
        // getChildAt counts only on-screen rows, so the child index is the position minus the
        // first visible position.
        list.performItemClick(list.getChildAt(first - list.getFirstVisiblePosition()), first, list.getItemIdAtPosition(first));
        return Jobs.next(main);
    }

    /** The comment list of the detail page shown. */
    private static ListView comments(NewsDetailActivity detail) {
        ViewPager pager = (ViewPager) detail.findViewById(R.id.pager);
        // instantiateItem with the current index returns the pager's page for that index, whose
        // view holds the comment list.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        return (ListView) page.getView().findViewById(R.id.xlist);
    }

    private static Comment comment(ListView list, int index) {
        // Index 0 is the first comment after any header rows.
        return (Comment) list.getItemAtPosition(list.getHeaderViewsCount() + index);
    }

    @Test
    public void aCommentWithAnEmoticonPostedAfterLoginAppearsAtTheTopOfTheDetail() {
        NewsDetailActivity detail = firstNews();
        ListView list = comments(detail);
        // Waits until a Comment sits at the first data position; the count then excludes headers
        // and footers, leaving one comment.
        Jobs.until(() -> list.getCount() > 0 && comment(list, 0) != null);
        assertEquals(1, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

        // logged out: the comment button asks for a login first
        detail.findViewById(R.id.comment).performClick();
        // Logged out, the click starts the login screen instead of the post screen; a successful
        // login finishes it with RESULT_OK, so the second click below reaches the post screen.
        LoginActivity login = Jobs.next(detail);
        ((EditText) login.findViewById(R.id.login_name)).setText("13800138000");
        ((EditText) login.findViewById(R.id.login_password)).setText("123456");
        login.findViewById(R.id.member_login_btn).performClick();
        Jobs.until(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());

        detail.findViewById(R.id.comment).performClick();
        CommentPostActivity post = Jobs.next(detail);
        EditText input = (EditText) post.findViewById(R.id.content);
        input.setText("好文章");
        post.findViewById(R.id.open_expression).performClick();
        assertEquals(View.VISIBLE, post.findViewById(R.id.frame_layout).getVisibility());
        ViewPager faces = (ViewPager) post.findViewById(R.id.viewPager);
        GridView page = (GridView) post.pages.get(0).findViewById(R.id.gridview);
        // Position 3 of the first emoticon page appends its text code to the typed text, shown by
        // one ImageSpan, so the content sent stays plain text.
        page.performItemClick(null, 3, 3);
        assertEquals("好文章[f003]", input.getText().toString());
        assertEquals(1, input.getText().getSpans(0, input.length(), ImageSpan.class).length);
        post.findViewById(R.id.submit).performClick();
        Jobs.until(post::isFinishing);

        // The last stored comment is the one just posted; 201 is the news item opened and 1 the
        // logged-in user.
        JsonObject sent = backend.api.comments.get(backend.api.comments.size() - 1);
        assertEquals("好文章[f003]", sent.get("content").getAsString());
        assertEquals(201, sent.get("info_id").getAsInt());
        assertEquals(1, sent.get("user_id").getAsInt());
        // Idling lets the detail refresh after the post; it must then hold two comments with the
        // new one first.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        assertEquals("好文章[f003]", comment(list, 0).content);
        assertEquals(12, UserPrefs.getInstance(detail).getCountComment());
        list.setSelection(list.getHeaderViewsCount());
        // Advances 100 ms so the list lays out after setSelection, then finds the first comment's
        // row by subtracting the first visible position.
        Jobs.advance(100);
        View row = list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition());
        // The row shows the count followed by the resource suffix, e.g. "2" plus that text.
        assertEquals("2" + detail.getString(R.string.comment_count), ((TextView) row.findViewById(R.id.comment_count)).getText().toString());
        Spanned shown = (Spanned) ((TextView) row.findViewById(R.id.content)).getText();
        assertEquals(1, shown.getSpans(0, shown.length(), ImageSpan.class).length);
    }

    /** The member logs in through the app's login service. */
    private static void logIn(String phone) {
        // Flag array written by the callback whatever the error, so a failed login shows only in
        // later asserts.
        boolean[] done = {false};
        new LoginService(RuntimeEnvironment.getApplication()).login(phone, "123456", "device", 1, new EmptyCallback() {
            @Override
            public void onFinish(int error) {
                done[0] = true;
            }
        });
        Jobs.until(() -> done[0]);
    }

    @Test
    public void anEmptyCommentIsRefused() {
        // Logged in through the service first, so the comment button opens the post screen
        // directly.
        logIn("13800138000");
        NewsDetailActivity detail = firstNews();
        detail.findViewById(R.id.comment).performClick();
        CommentPostActivity post = Jobs.next(detail);
        post.findViewById(R.id.submit).performClick();
        // The toast is checked right after the click, with no wait.
        assertEquals("\u4e0d\u80fd\u53d1\u9001\u7a7a\u6d88\u606f", ShadowToast.getTextOfLatestToast());
        // The count 23 is checked after a 300 ms settle, so a post sent late by this click would
        // also show; the screen must stay open.
        Jobs.settle(300);
        assertEquals(23, backend.api.comments.size());
        assertTrue(!post.isFinishing());
    }

    /** The rows a pull-to-refresh list of the page shows, once loaded. */
    private static ListView rows(Fragment page) {
        ListView list = ((PullToRefreshListView) page.getView().findViewById(R.id.refresh_listView)).getRefreshableView();
        // Waits until the list has at least one row beyond its headers and footers.
        Jobs.until(() -> list.getAdapter() != null && list.getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        return list;
    }

    @Test
    public void myCommentsListGoodsAndNewsCommentsNewestFirstAndOpenTheirDetail() {
        // A different member, whose centre must show 12 comments.
        logIn("13900139000");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.getTabHost().setCurrentTabByTag("member");
        Jobs.until(() -> main.getSupportFragmentManager().findFragmentByTag("member") != null);
        Fragment member = main.getSupportFragmentManager().findFragmentByTag("member");
        // The member tab hosts a child fragment tagged member_center; the wait covers both the
        // fragment and its view.
        Jobs.until(() -> member.getChildFragmentManager().findFragmentByTag("member_center") != null
                && member.getChildFragmentManager().findFragmentByTag("member_center").getView() != null);
        View centre = member.getChildFragmentManager().findFragmentByTag("member_center").getView();
        assertEquals("12", ((TextView) centre.findViewById(R.id.my_comment_num)).getText().toString());
        centre.findViewById(R.id.my_comment_layout).performClick();
        MyCommentListActivity mine = Jobs.next(main);
        ViewPager pager = mine.pager;
        // Page 0 holds goods comments: 11 of them, newest first.
        ListView goods = rows((Fragment) pager.getAdapter().instantiateItem(pager, 0));
        assertEquals(11, goods.getCount() - goods.getHeaderViewsCount() - goods.getFooterViewsCount());
        ProductInfo newest = (ProductInfo) goods.getItemAtPosition(goods.getHeaderViewsCount());
        assertEquals("性价比不错，第2条评价", newest.comment_content);
        Jobs.tap(goods, 0);
        Intent open = shadowOf(mine).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(101, open.getIntExtra("product_id", 0));
        // -1 as default tells a missing extra from a shop_id of 0, which is what must arrive.
        assertEquals(0, open.getIntExtra("shop_id", -1));

        mine.tabHost.getTabWidget().getChildTabViewAt(1).performClick();
        // Tab 1 switches the pager to news comments; 500 ms lets the switch and the load run.
        Jobs.advance(500);
        ListView news = rows((Fragment) pager.getAdapter().instantiateItem(pager, 1));
        News2 only = (News2) news.getItemAtPosition(news.getHeaderViewsCount());
        assertEquals("活动很实用", only.comment);
        Jobs.tap(news, 0);
        NewsDetailActivity detail = Jobs.next(mine);
        // Waits for the detail's comment list inside its container before reading the title shown
        // beside it.
        Jobs.until(() -> detail.findViewById(R.id.container).findViewById(R.id.xlist) != null);
        View page = detail.findViewById(R.id.container);
        assertEquals("品牌资讯第1期", ((TextView) page.findViewById(R.id.title)).getText().toString());
    }
}
