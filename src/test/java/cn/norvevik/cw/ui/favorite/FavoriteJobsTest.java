/*
 * Robolectric tests that drive MainActivity, the news detail and the favourites screen through
 * their views while a local Backend records likes, then check both what the screens show and the
 * backend's lists. Each test gets a new backend from Jobs.backend() and stops it afterwards; setUp
 * also stores a city and shop id before any screen starts. The helpers build on one another:
 * memberCentre logs in and waits in centre, firstNews opens the promotion tab's first row and
 * pauses main, and back destroys that detail and restarts main. Because every helper acts on the
 * main field, it must be set before any of them runs.
 */
package cn.norvevik.cw.ui.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.norvevik.app.R;
import cn.norvevik.cw.db.entity.News;
import cn.norvevik.cw.db.entity.Product;
import cn.norvevik.cw.lbs.LocationHelper;
import cn.norvevik.cw.ui.MainActivity;
import cn.norvevik.cw.ui.goods.GoodsDetailActivity;
import cn.norvevik.cw.ui.member.MyLoveListActivity;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import stub.backend.Backend;

/** My favourites, and like / unlike, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FavoriteJobsTest {
    /**
     * New for each test; its api lists (news, likes, products) are seeded before screens load and
     * read directly in assertions.
     */
    private Backend backend;
    /**
     * Set either by memberCentre or by the test itself, and then used by tab, firstNews and back.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() {
        backend = Jobs.backend();
        Jobs.freshBroadcasts();
        Jobs.freshNews();
        // City and shop id are saved before any activity is built, so the screens built later find
        // a location already chosen.
        LocationHelper.getInstance(RuntimeEnvironment.getApplication()).saveCity("深圳市");
        LocationHelper.getInstance(RuntimeEnvironment.getApplication()).saveShopId(1);
    }

    @After
    public void tearDown() {
        // Runs after every test, whether it passed or failed, stopping the backend setUp started.
        backend.stop();
    }

    /**
     * setCurrentTabByTag attaches the tab's fragment later, so the lookup is repeated until it is
     * non-null rather than read once.
     */
    private Fragment tab(String tag) {
        main.get().getTabHost().setCurrentTabByTag(tag);
        Jobs.until(() -> main.get().getSupportFragmentManager().findFragmentByTag(tag) != null);
        return main.get().getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** The member centre on the member tab, once the member has looked at it (its blurred portrait shown). */
    private View centre() {
        Fragment member = tab("member");
        Jobs.until(() -> member.getChildFragmentManager().findFragmentByTag("member_center") != null
                && member.getChildFragmentManager().findFragmentByTag("member_center").getView() != null);
        View centre = member.getChildFragmentManager().findFragmentByTag("member_center").getView();
        // The ConstantState of the plain member background; the wait below ends once the top
        // layout's background no longer shares it, meaning another drawable has replaced it.
        Drawable.ConstantState plain = main.get().getResources().getDrawable(R.drawable.bg_member).getConstantState();
        Jobs.until(() -> centre.findViewById(R.id.member_center_top_layout).getBackground().getConstantState() != plain);
        return centre;
    }

    private String favouritesCount() {
        // Goes through centre(), so the count is read only after the centre has refreshed; callers
        // compare it as text such as "0" or "1".
        return ((TextView) centre().findViewById(R.id.my_love_num)).getText().toString();
    }

    /** The member logs in on the member tab and sees the member centre. */
    private View memberCentre() {
        // setup() takes the new MainActivity through create, start and resume, replacing any
        // earlier controller in main.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        Fragment member = tab("member");
        // Before login, the member tab's container holds the login form, and it must be attached
        // before its fields can be filled.
        Jobs.until(() -> member.getChildFragmentManager().findFragmentById(R.id.container) != null);
        View form = member.getChildFragmentManager().findFragmentById(R.id.container).getView();
        ((EditText) form.findViewById(R.id.login_name)).setText("13800138000");
        ((EditText) form.findViewById(R.id.login_password)).setText("123456");
        // The click starts the login; centre() then waits for the member centre to appear in place
        // of the form.
        form.findViewById(R.id.member_login_btn).performClick();
        return centre();
    }

    private static ListView list(View page, int id) {
        // Pull-to-refresh wraps a plain ListView, and positions, headers and clicks are all taken
        // from that inner view.
        return ((PullToRefreshListView) page.findViewById(id)).getRefreshableView();
    }

    /** The detail of the first news of the news tab, the main screen left for it. */
    private ActivityController<NewsDetailActivity> firstNews() {
        ListView list = list(tab("promotion").getView(), R.id.xlist);
        // getCount includes header and footer rows; more than 20 is taken to mean the news have
        // loaded.
        Jobs.until(() -> list.getAdapter() != null && list.getCount() > 20);
        // Idling the main looper lets the list lay out its children, so getChildAt below returns a
        // real row.
        shadowOf(Looper.getMainLooper()).idle();
        int first = list.getHeaderViewsCount();
        // The first item comes right after the headers, and its child index is its position minus
        // the first visible position: with one header and nothing scrolled, position 1 is child 1.
        list.performItemClick(list.getChildAt(first - list.getFirstVisiblePosition()), first, list.getItemIdAtPosition(first));
        // Robolectric records the started intent without launching it, so the detail is built by
        // hand from that intent.
        Intent open = shadowOf(main.get()).getNextStartedActivity();
        // Pausing and stopping main mirrors it leaving the screen, so that back() can restart and
        // resume it.
        main.pause().stop();
        return Robolectric.buildActivity(NewsDetailActivity.class, open).setup();
    }

    /** Back from a screen to the main one. */
    private void back(ActivityController<?> screen) {
        screen.get().onBackPressed();
        screen.pause().stop().destroy();
        // Restarting and resuming main lets its screens show what the detail changed, such as the
        // favourites count.
        main.restart().resume();
    }

    private static int shown(ImageButton heart) {
        // The heart's state is told by the resource its drawable was created from, icon_like or
        // icon_like_click.
        return shadowOf(heart.getDrawable()).getCreatedFromResId();
    }

    /**
     * Searches the backend's news for the id; a news with no like_sum field counts as 0.
     */
    private int likeSum(int news) {
        for (JsonObject n : backend.api.news)
            if (n.get("id").getAsInt() == news)
                return n.has("like_sum") ? n.get("like_sum").getAsInt() : 0;
        // An id missing from the news list fails the test.
        throw new AssertionError();
    }

    /** Opens the detail, taps its heart, waits for the answer and goes back. */
    private void tapHeartOnFirstNews(int heartAfter) {
        ActivityController<NewsDetailActivity> detail = firstNews();
        ImageButton heart = (ImageButton) detail.get().findViewById(R.id.favorite);
        // heartAfter is the drawable expected once the tap's request has been answered; checking
        // it before back() keeps the request from outliving the detail screen.
        heart.performClick();
        Jobs.until(() -> shown(heart) == heartAfter);
        back(detail);
    }

    @Test
    public void aLikeAndAnUnlikeOnTheNewsDetailChangeTheCounts() {
        // Logging in first makes the like belong to the member; a new member starts with 0
        // favourites.
        memberCentre();
        assertEquals("0", favouritesCount());
        // The promotion tab's first news is taken to be id 201, so its like_sum is read before and
        // after each tap.
        int before = likeSum(201);

        // A like raises like_sum by one, adds one like record, and after back() the centre shows
        // 1.
        tapHeartOnFirstNews(R.drawable.icon_like_click);
        assertEquals(before + 1, likeSum(201));
        assertEquals(1, backend.api.likes.size());
        assertEquals("1", favouritesCount());

        // A second tap on the same news unlikes it, and every count returns to its starting value.
        tapHeartOnFirstNews(R.drawable.icon_like);
        assertEquals(before, likeSum(201));
        assertEquals(0, backend.api.likes.size());
        assertEquals("0", favouritesCount());
    }

    @Test
    public void aLoggedOutLikeIsSentForNoMemberAndKeptInMemoryOnly() {
        // main is built without logging in, so the like is sent for no member.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        int before = likeSum(201);
        tapHeartOnFirstNews(R.drawable.icon_like_click);
        assertEquals(before + 1, likeSum(201));
        // The backend counted the like but stored no like record, and UserPrefs holds no news ids.
        assertEquals(0, backend.api.likes.size());
        assertNull(UserPrefs.getInstance(main.get()).getNewsIds());

        // Reopening the detail in the same run shows the heart still filled; tapping it then
        // unlikes it.
        ActivityController<NewsDetailActivity> again = firstNews();
        ImageButton heart = (ImageButton) again.get().findViewById(R.id.favorite);
        assertEquals(R.drawable.icon_like_click, shown(heart));
        heart.performClick();
        Jobs.until(() -> shown(heart) == R.drawable.icon_like);
        assertEquals(before, likeSum(201));
    }

    /**
     * A like record for user 1 in the backend's format. Type 1 is goods and type 2 is news, as the
     * pages below show, and created is Unix seconds minutesAgo before now: 20 minutes subtracts
     * 1200 seconds.
     */
    private JsonObject liked(int type, int id, int minutesAgo) {
        JsonObject like = new JsonObject();
        like.addProperty("user_id", 1);
        like.addProperty("type", type);
        like.addProperty("relation_id", id);
        like.addProperty("created", (int) (System.currentTimeMillis() / 1000) - minutesAgo * 60);
        return like;
    }

    /**
     * instantiateItem returns the fragment the pager already holds for that page. Its list is
     * waited on until it has a row beyond headers and footers, then laid out.
     */
    private static ListView rows(ViewPager pager, int page) {
        ListView list = list(((Fragment) pager.getAdapter().instantiateItem(pager, page)).getView(), R.id.refresh_listView);
        Jobs.until(() -> list.getAdapter() != null && list.getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    @Test
    public void myFavouritesListLikedGoodsAndNewsNewestFirstAndUnlikeFromTheRow() {
        // liked earlier, on another phone
        backend.api.likes.add(liked(1, 103, 30));
        // Product 105 was liked ten minutes after 103, so it should list first; the news like is
        // newest of all.
        backend.api.likes.add(liked(1, 105, 20));
        backend.api.likes.add(liked(2, 202, 10));
        // The favourites open from the logged-in member centre, so they are loaded for user 1.
        memberCentre().findViewById(R.id.my_love_layout).performClick();
        MyLoveListActivity loves = Jobs.next(main.get());
        ViewPager pager = (ViewPager) loves.findViewById(R.id.pager);

        ListView goods = rows(pager, 0);
        // Only the data rows are counted: two goods, with 105 before 103.
        assertEquals(2, goods.getCount() - goods.getHeaderViewsCount() - goods.getFooterViewsCount());
        assertEquals(105, ((Product) goods.getItemAtPosition(goods.getHeaderViewsCount())).product_id);
        assertEquals(103, ((Product) goods.getItemAtPosition(goods.getHeaderViewsCount() + 1)).product_id);
        // The heart of the first data row, found by child index as in firstNews; a liked item
        // shows it filled.
        ImageButton heart = (ImageButton) goods.getChildAt(goods.getHeaderViewsCount() - goods.getFirstVisiblePosition())
                .findViewById(R.id.goods_praise);
        assertEquals(R.drawable.icon_like_click, shown(heart));
        // like_sum of product 105 before the unlike.
        int before = backend.api.products.stream().filter(p -> p.get("product_id").getAsInt() == 105)
                .findFirst().get().get("like_sum").getAsInt();
        heart.performClick();
        Jobs.until(() -> shown(heart) == R.drawable.icon_like);
        // Unliking from the row removes one of the three seeded likes and lowers 105's like_sum by
        // one.
        assertEquals(2, backend.api.likes.size());
        assertEquals(before - 1, backend.api.products.stream().filter(p -> p.get("product_id").getAsInt() == 105)
                .findFirst().get().get("like_sum").getAsInt());
        // Tapping index 1 opens product 103, sending its id as product_id.
        Jobs.tap(goods, 1);
        Intent open = shadowOf(loves).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(103, open.getIntExtra("product_id", 0));

        ((android.widget.TabHost) loves.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(1).performClick();
        // Tapping the second tab also moves the pager to page 1.
        assertEquals(1, pager.getCurrentItem());
        ListView news = rows(pager, 1);
        // The news page lists the single liked news, 202, which opens the news detail under the
        // info_id extra.
        assertEquals(202, ((News) news.getItemAtPosition(news.getHeaderViewsCount())).id);
        Jobs.tap(news, 0);
        open = shadowOf(loves).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(202, open.getIntExtra("info_id", 0));
    }
}
