package com.belvitia.app.garden.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.belvitia.app.garden.model.BaseBean;
import com.belvitia.app.garden.model.LoginResult;
import com.belvitia.app.garden.network.ApiService;
import com.belvitia.app.garden.network.ServiceFactory;
import com.belvitia.app.garden.utils.UserSession;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.BackendServer;

/**
 * The backend stand-in for presenter tests: a fresh server per test, a signed-up user whose token
 * the presenters' requests carry, and a wait for answers that RxAndroid posts to the main Looper.
 */
public final class TestBackend {

    private static final String PHONE = "13800138000";
    private static final String PASSWORD = "garden123";

    private TestBackend() {
    }

    /**
     * Starts a server and points ServiceFactory at it; call before the presenter is made.
     */
    public static BackendServer start() {
        BackendServer server = BackendServer.start(0);
        System.setProperty("garden.baseUrl", server.baseUrl());
        return server;
    }

    /**
     * Registers PHONE with the SMS code the server prints (it has no SMS gateway) and logs in.
     */
    public static void signUp(Context context) {
        ApiService api = ServiceFactory.createService(context);
        Map<String, String> params = new HashMap<>();
        params.put("mobilePhone", PHONE);

        PrintStream console = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true));
        BaseBean sent;
        try {
            sent = api.sendRegisterSms(params).blockingFirst();
        } finally {
            System.setOut(console);
        }
        assertEquals(sent.getMsg(), 0, sent.getStatus());
        Matcher code = Pattern.compile("SMS code for " + PHONE + " \\(register\\): (\\d+)").matcher(log.toString());
        assertTrue(log.toString(), code.find());

        params.put("code", code.group(1));
        params.put("password", PASSWORD);
        BaseBean registered = api.verifyRegistration(params).blockingFirst();
        assertEquals(registered.getMsg(), 0, registered.getStatus());

        params.remove("code");
        BaseBean<LoginResult> login = api.login(params).blockingFirst();
        assertEquals(login.getMsg(), 0, login.getStatus());
        UserSession.saveLoginInfo(login.getData().get(0));
    }

    /**
     * Runs the main Looper until done holds, for at most ten seconds.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("no answer within 10 s", done.getAsBoolean());
    }
}
