/*
 * Each test sets the status and body that a local HttpServer will return, then calls
 * PromotionJoinService.joinPromotion. It waits until the EmptyCallback's onFinish delivers a code,
 * then compares that code with the CWException constants. A fresh server is bound before each test
 * and stopped after it, so every test owns the port.
 */
package cn.norvevik.cw.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.norvevik.cw.service.m.PromotionJoinService;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A service's request goes through RequestTask to a server on api.example's port (the hosts file
 * maps api.example to 127.0.0.1); what it answers decides the code the callback gets. Only the
 * service's own path is served: other requests (the app's start-up ones) get 404.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestTaskTest {
    private HttpServer server;
    /**
     * Volatile because the server's handler thread reads status and body, while the test thread
     * writes them before each request.
     */
    private volatile int status;
    private volatile String body;

    @Before
    public void startServer() throws Exception {
        // Binds to the backend.host system property, or the loopback address by default, on the
        // fixed port the request URLs name.
        server = HttpServer.create(new InetSocketAddress(System.getProperty("backend.host", "127.0.0.1"), 9001), 0);
        server.createContext("/CW_APPInterfaceServer/joinpreactivity.do", exchange -> {
            // The content length is the UTF-8 byte count, so multi-byte text is framed correctly.
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        // A zero delay frees the port at once for the next test's server.
        server.stop(0);
    }

    private int join(PromotionJoinService service, int status, String body) throws Exception {
        this.status = status;
        this.body = body;
        // -1 means the callback has not run yet; a one-element array lets the anonymous callback
        // write the result.
        final int[] code = {-1};
        service.joinPromotion(1, 2, 3, "1234", "13800000000", new EmptyCallback() {
            @Override
            public void onFinish(int errorCode) {
                code[0] = errorCode;
            }
        });
        // Polls up to 1000 times at 10 ms each, about ten seconds, idling the main looper each
        // time so a result posted there gets delivered. If nothing arrives, -1 is returned and the
        // assert fails.
        for (int i = 0; i < 1000 && code[0] == -1; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return code[0];
    }

    @Test
    public void successReachesTheServicesOnSuccess() throws Exception {
        PromotionJoinService service = new PromotionJoinService(RuntimeEnvironment.getApplication());
        // Status 200 with Error "0" gives EX_NONE, and the parsed ret of 2 is kept on the service.
        assertEquals(CWException.EX_NONE, join(service, 200, "{\"Error\":\"0\",\"ret\":2}"));
        assertEquals(2, service.getResponse().ret);
    }

    @Test
    public void httpStatusAndErrorCodesBecomeCwExceptionCodes() throws Exception {
        PromotionJoinService service = new PromotionJoinService(RuntimeEnvironment.getApplication());
        // A 500 status and Error 4003 both map to EX_SERVER_ERROR, while Error 4001 maps to
        // EX_CLIENT_ERROR.
        assertEquals(CWException.EX_SERVER_ERROR, join(service, 500, "down"));
        assertEquals(CWException.EX_CLIENT_ERROR, join(service, 200, "{\"Error\":\"4001\"}"));
        assertEquals(CWException.EX_SERVER_ERROR, join(service, 200, "{\"Error\":\"4003\"}"));
        // None of the three failed calls leaves a response on the service.
        assertNull(service.getResponse());
    }
}
