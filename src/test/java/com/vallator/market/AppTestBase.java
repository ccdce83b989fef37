package com.vallator.market;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.vallator.market.utils.ApiRequestUtils;
import com.vallator.market.utils.SPUtils;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import io.reactivex.plugins.RxJavaPlugins;

import marketserver.MarketServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the server stand-in on the app's port for each test and waits, bounded, for Rx results
 * while idling the main looper. Rx hooks that a test sets are reset after it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected MarketServer server;

    @Before
    public void startServer() throws Exception {
        server = MarketServer.start(18080, Paths.get("stubs/server/market-data.json"));
    }

    @After
    public void stopServer() {
        RxJavaPlugins.reset();
        server.stop();
    }

    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The next activity that the given one starts, waiting for it. */
    protected static Intent nextStarted(Activity activity) {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    /** Logs the phone in through the app's own calls and stores its token, as the login screen does. */
    protected String login(String phone) throws Exception {
        ApiRequestUtils.requestGetSmsCode(phone, "captcha").blockingFirst();
        String answer = ApiRequestUtils.requestLoginAndRegister(phone, server.lastCode(phone)).blockingFirst();
        String token = new JSONObject(answer).getJSONObject("data").getString("token");
        SPUtils.putString("token", token, RuntimeEnvironment.getApplication());
        SPUtils.putString("phone", phone, RuntimeEnvironment.getApplication());
        return token;
    }
}
