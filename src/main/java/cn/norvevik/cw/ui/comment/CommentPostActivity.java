/*
 * Comment compose screen, placed at the bottom of the window, with a text box and a paged panel of
 * 105 expression images. onCreate resolves the image ids, splits them into grid pages of 21 for a
 * ViewPager, and adds a PageIndicator. The open and close buttons and ExpressionFocusListener swap
 * between the keyboard and the panel. Submit sends the trimmed text through MemberCommentService,
 * and CommentPostCallback then calls notifyCommentSuccess and finish. currentPage, contentInput
 * and expressionResIds are shared with ExpressionClickListener, which turns a grid tap into an
 * image code in the text.
 */
package cn.norvevik.cw.ui.comment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import cn.norvevik.component.PageIndicator;
import cn.norvevik.app.DrawableIds;
import cn.norvevik.app.R;
import cn.norvevik.cw.lbs.LocationHelper;
import cn.norvevik.cw.service.ServiceCallback;
import cn.norvevik.cw.service.comment.MemberCommentService;
import cn.norvevik.cw.ui.BaseActivity;
import cn.norvevik.cw.ui.NetworkErrorToastCallback;
import cn.norvevik.cw.ui.member.UserPrefs;
import cn.norvevik.cw.util.PriceFormatter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentPostActivity extends BaseActivity implements
        ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Pixel size of one expression image inside the text, computed from 24 dp by the first
     * instance and then kept for all instances. ExpressionClickListener sizes its drawables with
     * it.
     */
    static int expressionSize;

    ImageView closeExpressionButton;

    EditText contentInput;

    FrameLayout expressionLayout;

    MemberCommentService commentService;

    /**
     * onCreate fills indices 0 to 104 from DrawableIds fields. A slot whose field lookup fails
     * keeps 0.
     */
    int[] expressionResIds = new int[107];

    /**
     * Index of the page last selected in the ViewPager. ExpressionClickListener multiplies it by
     * 21 and adds the tapped grid position to get the expression index.
     */
    int currentPage = 0;

    private ViewPager viewPager;

    private PageIndicator pageIndicator;

    int pageCount = 0;

    /**
     * One inflated grid view per page, built in onCreate and handed out by ExpressionPagerAdapter.
     */
    List<View> pages;

    int pendingCount = 0;

    String pendingContent = null;

    ImageView openExpressionButton;

    /**
     * Receives the result of submitComment, wrapped in a NetworkErrorToastCallback.
     */
    private ServiceCallback serviceCallback = new CommentPostCallback(this);

    LayoutInflater inflater = null;

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        // Keeping this in step with the indicator makes taps on the visible grid map to the right
        // expressions.
        currentPage = arg0;
        pageIndicator.setCurrentPage(arg0);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish to drop the exit animation, matching the zero transition
        // CommentButtonListener uses to open this screen.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                finish();
                break;
            case R.id.submit:
                sendComment();
                break;
            // Swaps the panel for the keyboard and puts focus back in the text box.
            case R.id.close_expression: {
                expressionLayout.setVisibility(View.GONE);
                closeExpressionButton.setVisibility(View.GONE);
                openExpressionButton.setVisibility(View.VISIBLE);
                contentInput.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(contentInput,
                        InputMethodManager.SHOW_FORCED);
            }
                break;
            // Clearing focus here lets a later tap in the text box regain focus, which
            // ExpressionFocusListener uses to close the panel again.
            case R.id.open_expression: {
                contentInput.clearFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(contentInput.getWindowToken(), 0);
                expressionLayout.setVisibility(View.VISIBLE);
                openExpressionButton.setVisibility(View.GONE);
                closeExpressionButton.setVisibility(View.VISIBLE);
            }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        getWindow().setGravity(Gravity.BOTTOM);

        // Static cache, so only the first instance converts 24 dp to pixels.
        if(expressionSize==0) {
            expressionSize = PriceFormatter.dpToPx(this, 24.0F);
        }

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        closeExpressionButton = (ImageView) findViewById(R.id.close_expression);
        openExpressionButton = (ImageView) findViewById(R.id.open_expression);
        closeExpressionButton.setOnClickListener(this);
        openExpressionButton.setOnClickListener(this);
        expressionLayout = (FrameLayout) findViewById(R.id.frame_layout);
        contentInput = (EditText) findViewById(R.id.content);
        // Focus is requested before the listener is attached, so this first focus does not run
        // ExpressionFocusListener.
        contentInput.requestFocus();
        contentInput
                .setOnFocusChangeListener(new ExpressionFocusListener(this));
        pages = new ArrayList<View>();
        inflater = LayoutInflater.from(this);
        // Each map holds one key, image, with a drawable id. SimpleAdapter binds that key to
        // R.id.image in each grid cell.
        List<Map<String, Object>> listItem = new ArrayList<Map<String, Object>>();

        // resolve the drawable ids of the expressions f000..f104 by field name
        for (int i = 0; i < 105; i++) {
            try {
                // Field names always carry three digits: i=7 looks up f007, i=42 looks up f042,
                // and i=104 looks up f104.
                if (i < 10) {
                    Field field = DrawableIds.class.getDeclaredField(
                            "f00" + i);
                    expressionResIds[i] = Integer.parseInt(field.get(null)
                            .toString());
                } else {
                    if (i < 100) {

                        Field field = DrawableIds.class.getDeclaredField(
                                "f0" + i);
                        expressionResIds[i] = Integer.parseInt(field.get(null)
                                .toString());
                    } else {
                        Field field = DrawableIds.class.getDeclaredField(
                                "f" + i);
                        expressionResIds[i] = Integer.parseInt(field.get(null)
                                .toString());
                    }
                }
            } catch (NumberFormatException e) {
                // A failed lookup is only printed, and the slot keeps its default value.
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

            // A map is added even when the lookup failed, so position i in listItem always matches
            // expression i.
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("image", expressionResIds[i]);
            listItem.add(map);
        }

        // For 105 items, 105/21 = 5.0 rounds to 5 pages, and 105 % 21 == 0. The first branch
        // therefore builds exactly five full pages.
        pageCount = Math.round(listItem.size() * 1.0f / 21f);
        if (listItem.size() % 21 == 0) {
            for (int i = 0; i < pageCount; i++) {
                View view = inflater.inflate(R.layout.expression_gridview,
                        null);
                GridView gv = (GridView) view.findViewById(R.id.gridview);
                pages.add(view);
                // Page i shows items i*21 through i*21+20 as a subList view of listItem. Page 1,
                // for example, shows items 21 to 41.
                gv.setAdapter(new SimpleAdapter(this, listItem.subList(
                        i * 21, (i + 1) * 21),
                        R.layout.expression_gridview_item,
                        new String[]{"image"}, new int[]{R.id.image}));
                // Each page has its own listener, and each listener reads currentPage to locate
                // the tapped expression.
                gv.setOnItemClickListener(new ExpressionClickListener(this));
            }
        } else {
            // When the count is not a multiple of 21, pageCount full pages are built here and the
            // remainder goes on one extra page. For example, 110 items give round(5.24) = 5 full
            // pages plus a page of 5.
            for (int i = 0; i < pageCount; i++) {
                View view = inflater.inflate(R.layout.expression_gridview,
                        null);
                GridView gv = (GridView) view.findViewById(R.id.gridview);
                pages.add(view);
                gv.setAdapter(new SimpleAdapter(this, listItem.subList(
                        i * 21, (i + 1) * 21),
                        R.layout.expression_gridview_item,
                        new String[]{"image"}, new int[]{R.id.image}));
                gv.setOnItemClickListener(new ExpressionClickListener(this));
            }
            View view = inflater.inflate(R.layout.expression_gridview, null);
            GridView gv = (GridView) view.findViewById(R.id.gridview);
            pages.add(view);
            gv.setAdapter(new SimpleAdapter(this, listItem.subList(pageCount
                            * 21, listItem.size()),
                    R.layout.expression_gridview_item, new String[]{"image"},
                    new int[]{R.id.image}));
            gv.setOnItemClickListener(new ExpressionClickListener(this));
        }

        // The adapter serves the pages list, so the indicator's count below equals the number of
        // grid pages built above.
        viewPager.setAdapter(new ExpressionPagerAdapter(this));
        pageIndicator = new PageIndicator(this);
        pageIndicator.setPageCount(viewPager.getAdapter().getCount());
        pageIndicator.setCurrentPage(0);
        // The indicator overlays the bottom centre of the expression panel.
        expressionLayout.addView(pageIndicator, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER));
        viewPager.setOnPageChangeListener(this);
    }

    /**
     * Rebroadcasts a copy of the starting intent under the COMMENT action. By this point it
     * carries the content, portrait, username and time extras that sendComment wrote, so local
     * receivers for that action get the posted comment's data.
     */
    final void notifyCommentSuccess() {
        Toast.makeText(this, R.string.comment_success,
                Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(getIntent());
        intent.setAction("cn.norvevik.cw.action.COMMENT");
        android.support.v4.content.LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void sendComment() {
        // Whitespace-only input trims to empty and is rejected with a long toast, without
        // contacting the service.
        String content = contentInput.getText().toString().trim();

        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, "\u4e0d\u80fd\u53d1\u9001\u7a7a\u6d88\u606f", Toast.LENGTH_LONG).show();
        } else {
            content = content.trim();

            // The service is created on first send and kept, because CommentPostCallback reads its
            // getRet() after the call.
            if (commentService == null) {
                commentService = new MemberCommentService(this);
            }

            Intent data = getIntent();

            int type = data.getIntExtra("type", 0);

            UserPrefs userSession = UserPrefs.getInstance(this);

            int memberId = userSession.getId();

            // The extras go into this activity's own intent, so notifyCommentSuccess can broadcast
            // them once the server accepts the comment.
            data.putExtra("content", content);
            data.putExtra("portrait", userSession.getPortrait());
            data.putExtra("username", userSession.getUsername());
            data.putExtra("time", System.currentTimeMillis());

            // shopId comes from LocationHelper. type and id fall back to 0 when the opener did not
            // set them.
            int shopId = LocationHelper.getInstance(this).getShopId();
            int dataId = data.getIntExtra("id", 0);

            commentService.submitComment(type, memberId, shopId, dataId,
                    content, new NetworkErrorToastCallback(
                    serviceCallback,
                    this));
        }
    }

}
