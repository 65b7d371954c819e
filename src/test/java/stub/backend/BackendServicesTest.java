/*
 * Drives the app's services under Robolectric against a backend taken from Jobs.backend() before
 * each test and stopped after it. Each service call goes through call(), which hands the service a
 * callback and blocks on Jobs.until until onFinish has stored a code. A test then compares what
 * the service parsed with the JSON state held in backend.api, which it reads directly. Five tests
 * drive services through call(): SMS code, registration and login; two product pages joined by a
 * position cursor; an order placed, listed and cancelled; and a like and its removal. The sixth
 * sends a badly signed login straight over HTTP.
 */
package stub.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cn.norvevik.cw.db.entity.Address;
import cn.norvevik.cw.db.entity.Order;
import cn.norvevik.cw.db.entity.Product;
import cn.norvevik.cw.service.EmptyCallback;
import cn.norvevik.cw.service.ServiceCallback;
import cn.norvevik.cw.service.like.DeleteLikeService;
import cn.norvevik.cw.service.like.LikeService;
import cn.norvevik.cw.service.member.LoginRequest;
import cn.norvevik.cw.service.member.LoginService;
import cn.norvevik.cw.service.member.RegisterService;
import cn.norvevik.cw.service.member.SmsAuthCodeService;
import cn.norvevik.cw.service.member2.CancelOrderService;
import cn.norvevik.cw.service.member2.OrderForm;
import cn.norvevik.cw.service.member2.OrderListService;
import cn.norvevik.cw.service.member2.OrderProduct;
import cn.norvevik.cw.service.member2.OrderSubmitService;
import cn.norvevik.cw.service.product.ProductListService;
import cn.norvevik.cw.ui.member.UserPrefs;
import cn.norvevik.cw.util.HttpHelper;
import cn.norvevik.cw.util.Md5Util;
import cn.norvevik.jobs.Jobs;
import cn.norvevik.util.PasswordEncryptor;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The app's own services against the backend stand-in, called as the screens call them: one test a
 * job family, plus the key check. Each checks what the service hands back and the stand-in's state.
 */
@RunWith(RobolectricTestRunner.class)
public class BackendServicesTest {
    /**
     * Set anew in start() for each test and stopped in stop(); the tests inspect its api object to
     * see what the services changed.
     */
    private Backend backend;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void start() {
        backend = Jobs.backend();
    }

    @After
    public void stop() {
        backend.stop();
    }

    /** Starts a service call and runs the app until its callback's onFinish; returns its code. */
    private static int call(Consumer<ServiceCallback> request) {
        // A one-element array, so the anonymous callback can write into it. -1 marks "not finished
        // yet", so a finish that reported -1 itself would look unfinished to the wait below.
        int[] code = {-1};
        request.accept(new EmptyCallback() {
            @Override
            public void onFinish(int errorCode) {
                code[0] = errorCode;
            }
        });
        Jobs.until(() -> code[0] != -1);
        return code[0];
    }

    @Test
    public void registerWithSmsCodeThenLogin() {
        // Clears the UserPrefs singleton through reflection, so the getInstance call further down
        // builds its prefs inside this test instead of reusing ones held from an earlier test.
        ReflectionHelpers.setStaticField(UserPrefs.class, "instance", null);
        String phone = "13700137000";
        SmsAuthCodeService sms = new SmsAuthCodeService(app);
        assertEquals(0, call(cb -> sms.sendAuthCode(phone, cb)));
        assertEquals(1, sms.getResultCode());
        // Reads the code the backend issued for this phone, stored under "reg:" plus the number,
        // and uses its first element. The test therefore needs no SMS to arrive.
        String code = String.valueOf(backend.api.codes.get("reg:" + phone)[0]);

        RegisterService register = new RegisterService(app);
        assertEquals(0, call(cb -> register.register(phone, "secret1", code, 1, "uuid-reg", cb)));
        assertEquals(1, register.getResultCode());
        JsonObject member = backend.api.memberByPhone(phone);
        assertEquals(Api.i(member, "id"), register.getUserInfo().id);
        // The member row keeps the password in the form PasswordEncryptor.encrypt gives, not the
        // plain text passed to register.
        assertEquals(PasswordEncryptor.encrypt("secret1"), Api.s(member, "_password"));

        UserPrefs prefs = UserPrefs.getInstance(app);
        // Logs out first, so the id and username checked after the login are what the login writes
        // into the prefs.
        prefs.logout();
        LoginService login = new LoginService(app);
        assertEquals(0, call(cb -> login.login(phone, "secret1", "uuid-login", 1, cb)));
        assertEquals(1, login.getLoginResult());
        assertEquals(Api.i(member, "id"), prefs.getId());
        assertEquals(phone, prefs.getUsername());
        // The uuid passed to login replaces the one from registration on the member row.
        assertEquals("uuid-login", Api.s(member, "_uuid"));
    }

    @Test
    public void productPageThenNextPageByCursor() {
        ProductListService service = new ProductListService(app);
        // Catalog 11 is the same catalog the expected list below is filtered on; the first page
        // holds 10 products.
        assertEquals(0, call(cb -> service.loadProducts(0, 11, cb)));
        assertEquals("智能电视", service.getClassName());
        List<Product> pages = new ArrayList<>(service.getProducts());
        assertEquals(10, pages.size());
        assertFalse(pages.get(0).pics.isEmpty());

        // The last product's position on the page is the cursor. The second loadProducts call
        // passes it to get the products that follow.
        int last = pages.get(pages.size() - 1).position;
        assertEquals(0, call(cb -> service.loadProducts(0, 11, last, cb)));
        pages.addAll(service.getProducts());

        List<Integer> ids = new ArrayList<>(), expected = new ArrayList<>();
        for (Product p : pages)
            ids.add(p.product_id);
        // The two pages joined must equal, in order, every published product of catalog 11 as
        // Api.sorted orders them by position. So together they hold all of them, with none
        // repeated or missing; for example 14 such products would come as 10 and then 4.
        for (JsonObject p : Api.sorted(backend.api.products, "position", true))
            if (Api.i(p, "catalog_id") == 11 && Api.i(p, "publish") == 1)
                expected.add(Api.i(p, "product_id"));
        assertEquals(expected, ids);
    }

    @Test
    public void orderPlacedThenCancelled() {
        JsonObject shop = backend.api.shop(1), product = backend.api.product(101);
        // Stock for this shop and product before the order. It must drop by the 2 ordered and come
        // back to this value after the cancel.
        int stock = backend.api.stockAt(shop, product);
        OrderProduct item = new OrderProduct();
        item.id = 101;
        item.name = "32英寸智能电视";
        item.price = 2999;
        item.num = 2;
        OrderForm form = new OrderForm();
        form.shopId = 1;
        form.userId = 1;
        // 2999 * 2 = 5998, the money the listed order must show.
        form.money = form.payMoney = item.price * item.num;
        form.payWay = 1;
        form.uuid = "uuid-order";
        form.address = new Address();
        form.address.name = "张小明";
        form.address.mobile = "13800138000";
        form.address.province = "广东省";
        form.address.city = "深圳市";
        form.address.area = "福田区";
        form.address.address = "福华路1号";
        form.productInfo = new ArrayList<>();
        form.productInfo.add(item);
        OrderSubmitService submit = new OrderSubmitService(app);
        assertEquals(0, call(cb -> submit.submitOrder(form, cb)));
        assertEquals(1, submit.getResult());
        assertEquals(stock - 2, backend.api.stockAt(shop, product));

        OrderListService list = new OrderListService(app);
        assertEquals(0, call(cb -> list.loadOrdersByType(1, 1, cb)));
        Order order = list.getOrders().get(0);
        assertEquals(5998, order.money, 0.001);
        // The listed order's address is the street line alone, not joined with province, city and
        // area.
        assertEquals("福华路1号", order.address);

        CancelOrderService cancel = new CancelOrderService(app);
        assertEquals(0, call(cb -> cancel.cancelOrder(1, order.id, cb)));
        assertEquals(1, cancel.getResultCode());
        // The backend's first stored order is the one just cancelled; its audit field must now be
        // 4.
        assertEquals(4, Api.i(backend.api.orders.get(0), "audit"));
        assertEquals(stock, backend.api.stockAt(shop, product));
    }

    @Test
    public void likeThenItsRemoval() {
        JsonObject product = backend.api.product(102);
        // The same JsonObject is read again after each call, so the backend changes like_sum on
        // this object in place rather than replacing it.
        int likes = Api.i(product, "like_sum");
        LikeService like = new LikeService(app);
        assertEquals(0, call(cb -> like.like(1, 1, 102, 1, cb)));
        assertEquals(1, like.getRet());
        // Exactly one like after the call, so the backend started this test with none.
        assertEquals(1, backend.api.likes.size());
        assertEquals(likes + 1, Api.i(product, "like_sum"));

        DeleteLikeService unlike = new DeleteLikeService(app);
        assertEquals(0, call(cb -> unlike.deleteLike(1, 102, 1, cb)));
        assertEquals(1, unlike.getRet());
        assertTrue(backend.api.likes.isEmpty());
        assertEquals(likes, Api.i(product, "like_sum"));
    }

    /** A login whose keyvalue is signed over the whole rd instead of its last four digits. */
    static class WrongKeyLogin extends LoginRequest {
        WrongKeyLogin() {
            super("13800138000", PasswordEncryptor.encrypt("123456"), "uuid-wrong-key", 1);
            // Replaces the keyvalue after the superclass constructor has set it, so every other
            // part of the request is an ordinary login.
            keyvalue = Md5Util.md5(rd + "YOUR_SECRET_KEY");
        }
    }

    @Test
    public void wrongKeyvalueIsRefusedWith4001() throws Exception {
        // Sent with HttpHelper.get instead of LoginService, so no callback is involved and the raw
        // response body is parsed here for its Error field.
        String body = HttpHelper.get(new WrongKeyLogin().getUrl());
        assertEquals("4001", new JsonParser().parse(body).getAsJsonObject().get("Error").getAsString());
        // The refused login leaves the member's recorded uuid empty.
        assertEquals("", Api.s(backend.api.memberByPhone("13800138000"), "_uuid"));
    }
}
