/*
 * Drives the news tab of MainActivity under Robolectric against a Backend obtained from Jobs. The
 * tests check list order and paging, the detail pager with its picture zoom and video screens, and
 * the detail's audio player and comment paging. Each test gets its list through newsTab, which
 * waits until the fragment exists and its adapter has rows, so every assertion starts from a
 * loaded first page. setUp resets broadcast and news state through Jobs and saves the city before
 * any activity is built. tearDown stops the backend so the next test starts from a new one.
 */
package cn.norvevik.cw.ui.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.norvevik.app.R;
import cn.norvevik.cw.db.entity.Comment;
import cn.norvevik.cw.lbs.LocationHelper;
import cn.norvevik.cw.ui.MainActivity;
import cn.norvevik.jobs.Jobs;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stub.backend.Backend;

/** The news list and news detail, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NewsJobsTest {
    /**
     * Replaced in every setUp and stopped in tearDown; the music test seeds its api.comments list
     * directly before any screen asks for comments.
     */
    private Backend backend;

    @Before
    public void setUp() {
        backend = Jobs.backend();
        Jobs.freshBroadcasts();
        Jobs.freshNews();
        // Saved before MainActivity is built, so the first load already uses this city, which the
        // expected counts and ids in the tests assume.
        LocationHelper.getInstance(RuntimeEnvironment.getApplication()).saveCity("深圳市");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * The tab tagged "promotion" holds NewsListFragment. The fragment is added after the tab
     * switch, so the first wait is for it to exist. The second wait is for its first page,
     * otherwise the cast would see null or the count assertions would see zero.
     */
    private static NewsListFragment newsTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.getTabHost().setCurrentTabByTag("promotion");
        Jobs.until(() -> main.getSupportFragmentManager().findFragmentByTag("promotion") != null);
        NewsListFragment news = (NewsListFragment) main.getSupportFragmentManager().findFragmentByTag("promotion");
        Jobs.until(() -> news.adapter != null && news.adapter.getCount() > 0);
        return news;
    }

    /** The first ViewPager in the view. */
    private static ViewPager pager(View view) {
        // Depth-first search: a ViewPager is returned as soon as it is met, and its own children
        // are never searched.
        if (view instanceof ViewPager)
            return (ViewPager) view;
        // The instanceof test sits in the loop condition, so a plain View ends the loop before the
        // cast and the method yields null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ViewPager found = pager(((ViewGroup) view).getChildAt(i));
            if (found != null)
                return found;
        }
        return null;
    }

    @Test
    public void newsTabListsTheCityNewsRecommendedFirstAndPagesByCreated() {
        NewsListFragment news = newsTab();
        // Shenzhen: 12 items for all cities and 10 of its own; 201 and 213 are recommended
        assertEquals(20, news.adapter.getCount());
        assertEquals(201, news.adapter.getItem(0).id);
        assertEquals(213, news.adapter.getItem(1).id);
        assertEquals(202, news.adapter.getItem(2).id);
        ListView list = news.listView;
        // Idling the main looper lets the ListView lay out its rows before getChildAt is used.
        shadowOf(Looper.getMainLooper()).idle();
        int first = list.getHeaderViewsCount();
        // getChildAt counts only visible rows, so the adapter position after the headers is
        // shifted by the first visible position to reach the first news row.
        assertEquals("品牌资讯第1期", Jobs.text(list.getChildAt(first - list.getFirstVisiblePosition()), R.id.title));

        // Pulling up asks for the next page: 20 + 2 = 22 rows means the rest was appended, ending
        // with 222.
        Jobs.pullUp(news.pullRefreshList);
        Jobs.until(() -> news.adapter.getCount() == 22);
        assertEquals(222, news.adapter.getItem(21).id);
    }

    @Test
    public void aTappedNewsOpensTheDetailPagerWithCommentsAndVideos() {
        NewsListFragment news = newsTab();
        ListView list = news.listView;
        shadowOf(Looper.getMainLooper()).idle();
        int first = list.getHeaderViewsCount();
        // The click carries the same list position the row was taken from, headers included, which
        // is the position the item listener receives.
        list.performItemClick(list.getChildAt(first - list.getFirstVisiblePosition()), first, list.getItemIdAtPosition(first));
        // Jobs.next gives the activity the news screen started; the pager opens on the tapped
        // item, page 0.
        NewsDetailActivity detail = Jobs.next(news.getActivity());
        ViewPager pager = (ViewPager) detail.findViewById(R.id.pager);
        assertEquals(0, pager.getCurrentItem());
        // instantiateItem on the pager's own adapter is how the test reaches the page fragment and
        // its fields.
        NewsDetailFragment page = (NewsDetailFragment) ((NewsPagerAdapter) pager.getAdapter()).instantiateItem(pager, 0);
        // Comments arrive asynchronously; commentAdapter stays null until they do.
        Jobs.until(() -> page.commentAdapter != null);
        assertEquals("品牌资讯第1期", Jobs.text(page.getView(), R.id.title));
        assertEquals(1, page.commentAdapter.getCount());

        // a tapped picture opens the zoomable viewer; back closes it
        ViewGroup firstPicture = (ViewGroup) pager(page.getView().findViewById(R.id.content_frame)).getChildAt(0);
        View zoom = detail.findViewById(R.id.expanded_image);
        assertTrue(zoom.getVisibility() != View.VISIBLE);
        firstPicture.getChildAt(0).performClick();
        // Moving the clock 1000 ms lets the zoom animation end before visibility is read.
        Jobs.advance(1000);
        assertEquals(View.VISIBLE, zoom.getVisibility());
        // The expanded viewer is itself a ViewPager over this news item's pictures, two here.
        assertEquals(2, ((ViewPager) zoom).getAdapter().getCount());
        detail.onBackPressed();
        Jobs.advance(1000);
        assertTrue(zoom.getVisibility() != View.VISIBLE);
        // Back closes only the viewer; the detail activity stays open.
        assertTrue(!detail.isFinishing());

        // Page 2 holds item 202, because the pager follows the list order 201, 213, 202.
        pager.setCurrentItem(2);
        Jobs.advance(1000);
        NewsDetailFragment third = (NewsDetailFragment) ((NewsPagerAdapter) pager.getAdapter()).instantiateItem(pager, 2);
        assertEquals(202, third.news.id);
        View play = third.getView().findViewById(R.id.play_video);
        assertEquals(View.VISIBLE, play.getVisibility());
        play.performClick();
        // The video list has one row for 202; its play button opens VideoActivity, whose WebView
        // loads the video address.
        VideoListActivity videos = Jobs.next(detail);
        LinearLayout row = (LinearLayout) videos.findViewById(R.id.container);
        assertEquals(1, row.getChildCount());
        row.getChildAt(0).findViewById(R.id.play_video).performClick();
        VideoActivity video = Jobs.next(videos);
        assertEquals("http://img.example:9001/img/promo.png", shadowOf(video.webView).getLastLoadedUrl());
    }

    @Test
    public void theDetailPlaysTheNewsMusicAndLoadsMoreComments() {
        // 21 comments others wrote on news 203, a minute apart
        for (int i = 0; i < 21; i++) {
            JsonObject comment = new JsonObject();
            comment.addProperty("id", 90000 + i);
            comment.addProperty("type", 2);
            comment.addProperty("info_id", 203);
            comment.addProperty("user_id", 2);
            comment.addProperty("content", "评论" + i);
            // created is in seconds, and i + 1 minutes back makes comment 0 the newest and comment
            // 20 the oldest. The check on index 20 after "load more" relies on this order.
            comment.addProperty("created", (int) (System.currentTimeMillis() / 1000) - 60 * (i + 1));
            backend.api.comments.add(comment);
        }
        // Registers a 3000 ms duration for the news audio address so ShadowMediaPlayer can prepare
        // and play it; the same 3000 comes back as the progress bar's max.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://img.example:9001/img/news.wav"),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        NewsListFragment news = newsTab();
        assertEquals(203, news.adapter.getItem(3).id);
        ListView list = news.listView;
        // The view argument is null, so this tap relies only on position and id; the header count
        // shifts adapter index 3 to its list position.
        list.performItemClick(null, list.getHeaderViewsCount() + 3, list.getItemIdAtPosition(list.getHeaderViewsCount() + 3));
        NewsDetailActivity detail = Jobs.next(news.getActivity());
        ViewPager pager = (ViewPager) detail.findViewById(R.id.pager);
        // The detail pager opens on the tapped index, 3.
        assertEquals(3, pager.getCurrentItem());
        NewsDetailFragment page = (NewsDetailFragment) ((NewsPagerAdapter) pager.getAdapter()).instantiateItem(pager, 3);

        // The first click starts playback; 500 ms lets preparation and start run before isPlaying
        // is read.
        page.playButton.performClick();
        Jobs.advance(500);
        assertTrue(page.mediaPlayer.isPlaying());
        assertEquals(3000, page.progressBar.getMax());
        // A second click on the same button pauses it.
        page.playButton.performClick();
        assertTrue(!page.mediaPlayer.isPlaying());

        Jobs.until(() -> page.commentAdapter != null);
        // 21 comments exist but 20 are shown: the first comment page holds 20 and leaves one for
        // the footer's load-more.
        assertEquals(20, page.commentAdapter.getCount());
        TextView more = (TextView) page.footerView.findViewById(R.id.state);
        assertEquals(detail.getString(R.string.load_more_comment), more.getText().toString());
        page.footerView.performClick();
        Jobs.until(() -> page.commentAdapter.getCount() == 21);
        assertEquals("评论20", ((Comment) page.commentAdapter.getItem(20)).content);
        // With the last comment loaded, the footer's state text hides.
        assertEquals(View.GONE, more.getVisibility());
    }
}
