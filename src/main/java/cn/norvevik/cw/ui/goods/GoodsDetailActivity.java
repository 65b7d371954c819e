/*
 * Shows one product's detail in one of two modes, chosen by the product_id extra. Without that
 * extra, the products come from a cached list and are paged in a ViewPager with favorite and
 * comment buttons. With it, the pager is hidden and one product is requested from
 * ProductDetailService for a shop and the current coordinates. Booking needs a logged-in user and
 * at least one shop, and sharing sends the product fields to a share screen. Image taps open a
 * full-screen zoom, which the back key closes before leaving. Favorite state is refreshed on start
 * and saved on pause whenever product is set.
 */
package cn.norvevik.cw.ui.goods;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.norvevik.component.PhotoPreviewController;
import cn.norvevik.app.R;
import cn.norvevik.cw.db.entity.Product;
import cn.norvevik.cw.db.entity.Shop;
import cn.norvevik.cw.lbs.LocationHelper;
import cn.norvevik.cw.lbs.ShopCache;
import cn.norvevik.cw.service.push.VersionService;
import cn.norvevik.cw.service.product.ProductDetailService;
import cn.norvevik.cw.service.product.SparseCounter;
import cn.norvevik.cw.ui.BaseActivity;
import cn.norvevik.cw.ui.DelegatingCallback;
import cn.norvevik.cw.ui.GuideOverlay;
import cn.norvevik.cw.ui.MainActivity;
import cn.norvevik.cw.ui.booking.BookingActivity;
import cn.norvevik.cw.ui.comment.CommentButtonListener;
import cn.norvevik.cw.ui.favorite.FavoriteHandler;
import cn.norvevik.cw.ui.member.LoginActivity;
import cn.norvevik.cw.ui.member.UserPrefs;
import cn.norvevik.cw.ui.promotion.HackyViewPager;
import cn.norvevik.cw.ui.share.ShareListActivity;
import cn.norvevik.cw.util.RegionDbUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 产品详情Activity
 */
public class GoodsDetailActivity extends BaseActivity implements View.OnClickListener {
    private ViewPager pager;
    /**
     * List being paged in list mode; product is the entry at productPosition.
     */
    List<Product> products;
    Product product;
    /**
     * 店铺ＩＤ
     */
    int shopId;
    
    FavoriteHandler favoriteHelper;
    CommentButtonListener commentHelper;
    PhotoPreviewController imageZoomer;
    FrameLayout container;

    /**
     * 是否可以购买
     */
    boolean bookable = true;
    /**
     * Index of the first product shown, used both to pick it from products and as the pager's
     * starting page.
     */
    int productPosition;
    /**
     * Key under which the product list is read from ProductCache.
     */
    String productListKey;
    LocationHelper locationManager;
    /**
     * Shops handed to booking; in list mode it holds at most the one cached shop for the current
     * shop id.
     */
    ArrayList<Shop> shops;
    Shop shop;
    /**
     * 产品详情获取service
     */
    ProductDetailService productService;
    /**
     * -1 means list mode; any other value selects the single-product request path.
     */
    private int productId;

    /**
     * 跳转到登陆界面
     */
    private void startLogin() {
        startActivity(new Intent(this, LoginActivity.class));
    }

    /**
     * 开启购买界面
     */
    private void startBooking() {
        // Booking opens only when bookable is set, a product is known and there is at least one
        // shop; otherwise the click does nothing.
        if (bookable && shops != null && shops.size() != 0 && product != null) {
            Intent intent = new Intent(this, BookingActivity.class);
            intent.putExtra("product", (Serializable) product);
            intent.putParcelableArrayListExtra("shops", shops);
            startActivity(intent);
            this.overridePendingTransition(R.anim.push_in_right, R.anim.push_out_left);
        }
    }

    /**
     * 开启分享
     */
    private void startShare() {
        if (product == null) {
            return;
        }
        VersionService vs = new VersionService(this);
        Intent intent = new Intent(this, ShareListActivity.class);
        intent.putExtra("subject", product.name);
        intent.putExtra("text", product.content);
        intent.putExtra("path", product.image);
        intent.putExtra("url", vs.getShareClientUrl());
        intent.putExtra("flag", 1);
        // The coupon flag is true only when share_gift equals 1.
        intent.putExtra("has_chance_to_receive_coupon", product.share_gift == 1);
        // The shop id comes from the location helper, not from the shopId field.
        intent.putExtra("shop_id", locationManager.getShopId());
        intent.putExtra("foo_id", product.product_id);
        startActivity(intent);
        // Zero for both animations makes the share screen appear with no transition.
        this.overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        locationManager = LocationHelper.getInstance(this);
        setContentView(R.layout.activity_goods_detail);
        ((TextView) findViewById(R.id.title)).setText(R.string.product_detail_title);

        String currCity = locationManager.getLocationCity();
        String oldCity = locationManager.getCity();
        // 如果定位城市与手动定位城市不一致，则隐藏购买按钮；
        if (!currCity.equals(oldCity)) {
            findViewById(R.id.booking).setVisibility(View.GONE);
        }
        Intent intent = this.getIntent();
        // 有产品＿id传入，从产品中心和爆款入口进入
        productId=intent.getIntExtra("product_id", -1);
        // List mode: product and shop come from local caches instead of the network.
        if (productId == -1) {
            productPosition = intent.getIntExtra("product_position", 0);
            productListKey = intent.getStringExtra("product_list_key");
            // is_cascade chooses between reading the whole list by key and filtering it through
            // selectProducts.
            boolean isCascade = intent.getBooleanExtra("is_cascade", false);
            if (isCascade) {
                products = ProductCache.getInstance().getList(productListKey);
            }
            else {
                products = ProductCache.getInstance().selectProducts(productListKey);
            }
            // productPosition must lie within the list, or get throws.
            product = products.get(productPosition);
            shop = ShopCache.getInstance(this).getShop(locationManager.getShopId());
            shops = new ArrayList<Shop>();

            // A missing cached shop leaves shops empty, which later blocks startBooking.
            if (shop != null) {
                shops.add(shop);
            }
        }
        pager = (ViewPager) findViewById(R.id.pager);
        if (productId == -1) {
            pager.setAdapter(new ProductPagerAdapter(this, getSupportFragmentManager()));
            pager.setCurrentItem(productPosition);
            // The favorite and comment buttons are bound to the id of the first product shown; the
            // page listener receives this activity.
            favoriteHelper = new FavoriteHandler(this, R.id.favorite, 1);
            commentHelper = new CommentButtonListener(this, R.id.comment, 1);
            favoriteHelper.updateButton(products.get(productPosition).product_id);
            commentHelper.setCommentId(products.get(productPosition).product_id);
            pager.setOnPageChangeListener(new PagePositionListener(this));
            new GuideOverlay(this).showGuideOnce(null, R.drawable.director_goods_detail, 1);
             
        }else {
            // Single-product mode swaps the pager for the container view.
            pager.setVisibility(View.GONE);
            container = (FrameLayout) findViewById(R.id.container);
            container.setVisibility(View.VISIBLE);
            productService = new ProductDetailService(this);
            // A missing shop_id (-1) falls back to the located shop.
            shopId = intent.getIntExtra("shop_id", -1);
            if (shopId == -1) {
                shopId = locationManager.getShopId();
            }
            loadShopProduct();
        }
    
    }

    public void loadShopProduct() {
        // Maps the stored city name to a city id through RegionDbUtils. It sends that id with the
        // shop id, product id and coordinates, wrapping ProductLoadCallback2 in DelegatingCallback
        // with this activity.
        int cid = RegionDbUtils.getCityId(this, locationManager.getCity());
        productService.loadDetail(shopId, productId, locationManager.getLongitude(), locationManager.getLatitude(),
                cid, new DelegatingCallback(new ProductLoadCallback2(this), this));
    }

    @Override
    public void finish() {
        // When launched with back_to_main, leaving this screen also starts MainActivity before
        // finishing.
        if (this.getIntent().getBooleanExtra("back_to_main", false)) {
            Intent intent = new Intent(this, MainActivity.class);
            // The literal ints match the platform's Intent flags for task-on-home, clear-task and
            // new-task. Combined with new-task, clear-task removes the existing task so
            // MainActivity starts as the root of a fresh one.
            if (android.os.Build.VERSION.SDK_INT >= 11) {
                int FLAG_ACTIVITY_TASK_ON_HOME = 0x00004000;
                intent.addFlags(FLAG_ACTIVITY_TASK_ON_HOME);
                int FLAG_ACTIVITY_CLEAR_TASK = 0x00008000;
                intent.addFlags(FLAG_ACTIVITY_CLEAR_TASK);
                int FLAG_ACTIVITY_NEW_TASK = 0x10000000;
                intent.addFlags(FLAG_ACTIVITY_NEW_TASK);
            }
            startActivity(intent);
        }
        super.finish();
    }

    /**
     * @param thumbView 当前图片
     * @param startIndex 当前的图片位置
     * @param imageThumbUrl 浏览的图片列表
     */
    public void showImageZoom(View thumbView, int startIndex, String[] imageThumbUrl) {
        // The zoom controller is created once and reused; later calls only replace its URL list.
        if (imageZoomer == null) {
            imageZoomer = new PhotoPreviewController(this, imageThumbUrl);
        }
        else {
            imageZoomer.setUrls(imageThumbUrl);
        }

        // The layout views are bound again on every call.
        imageZoomer.setRootLayout((FrameLayout) this.findViewById(R.id.zoomLayout));
        imageZoomer.setPager((HackyViewPager) this.findViewById(R.id.expanded_image));
        imageZoomer.setContainer(this.findViewById(R.id.rootLayout));
        imageZoomer.setBackgroundView(this.findViewById(R.id.rootLayout));

        // The top bar, bottom bar and both content areas are given to the controller as the views
        // to hide while zoomed.
        List<View> hiddenViews = new ArrayList<View>();
        hiddenViews.add(findViewById(R.id.topBarLayout));
        hiddenViews.add(findViewById(R.id.bottom_bar));
        hiddenViews.add(findViewById(R.id.pager));
        hiddenViews.add(findViewById(R.id.container));
        imageZoomer.setHiddenViews(hiddenViews);
        imageZoomer.show(thumbView, startIndex);
    }

    @Override
    public void onBackPressed() {
        HackyViewPager pager = (HackyViewPager) findViewById(R.id.expanded_image);
        // Back closes the zoom when it is showing. Otherwise it takes the normal path, which calls
        // the overridden finish.
        if (imageZoomer == null || pager.getVisibility() != View.VISIBLE) {
            super.onBackPressed();
            return;
        }
        // Passes the zoom pager's current page index to hide.
        imageZoomer.hide(pager, pager.getCurrentItem());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // 点击已返回
                this.finish();
                // The reverse slide animation is set right after finish so it applies to this
                // exit.
                this.overridePendingTransition(R.anim.push_in_left, R.anim.push_out_right);
                break;
            case R.id.share:
                startShare();
                break;
            case R.id.booking:
                if (UserPrefs.getInstance(this).isLoggedIn()) {
                    // 如果已经登陆，跳转到购买界面
                    startBooking();
                }
                else { // 跳转到登陆界面
                    startLogin();
                }
                break;
            default:
                Log.e(GoodsDetailActivity.class.getSimpleName(), "点击了尚未处理的控件");
                break;
        }
    }

    @Override
    protected void onResume() {
        Log.d(GoodsDetailActivity.class.getSimpleName(), "GoodsDetailActivity onResume...");
        // SparseCounter keeps sale counts by product id. A stored count replaces the product's
        // sale_sum before the screen resumes.
        if (product != null
                && SparseCounter.getInstance().contains(product.product_id))
                product.sale_sum = SparseCounter.getInstance().get(product.product_id);
        super.onResume();
    }

    /**
     * Styles the booking button. true gives the buy-now background with white text. false gives
     * the unavailable background and a fixed text color, with a message chosen by
     * from_product_center.
     */
    public void createCloseListener(boolean b) {
        if (b) {
            Button btn = (Button) findViewById(R.id.booking);
            btn.setBackgroundResource(R.drawable.bg_buy_button);
            btn.setTextColor(Color.WHITE);
            btn.setText(R.string.buy_now);
        }
        else {
            Button btn = (Button) findViewById(R.id.booking);
            btn.setBackgroundResource(R.drawable.promotion_disjoinable);
            btn.setTextColor(Color.parseColor("#EA322B"));
            if (getIntent().getBooleanExtra("from_product_center", false)) {
                btn.setText(R.string.city_no_product);
            }
            else {
                btn.setText(R.string.no_product);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // productService exists only in single-product mode, so the null check covers list mode.
        if (productService != null) productService.cancel();
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (product != null) favoriteHelper.refreshFromTag();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(product!=null)
            favoriteHelper.saveLikes();
    }
}
