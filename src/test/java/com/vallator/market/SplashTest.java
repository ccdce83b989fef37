/*
 * Robolectric tests of the splash screen's routing and of JsonUtils' fallbacks for missing values.
 * splashNext builds SplashActivity and returns the intent it starts. Each test first adds a login,
 * changes the server's reply, or stops the server, to choose which screen that is.
 */
package com.vallator.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.JsonPrimitive;
import com.vallator.market.ui.activity.LoginAndRegisterActivity;
import com.vallator.market.ui.activity.SplashActivity;
import com.vallator.market.ui.activity.WebViewActivity;
import com.vallator.market.utils.JsonUtils;
import com.vallator.market.utils.SPUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SplashTest extends AppTestBase {

    private Intent splashNext() {
        // Builds a fresh SplashActivity on each call. The splash must start its next screen within
        // setup's create, start and resume pass.
        return nextStarted(Robolectric.buildActivity(SplashActivity.class).setup().get());
    }

    @Test
    public void noTokenOpensLogin() {
        assertEquals(LoginAndRegisterActivity.class.getName(), splashNext().getComponent().getClassName());
    }

    @Test
    public void loggedInTokenOpensMainAndStoresLifeSwitch() throws Exception {
        login("13812345678");
        // tab_kg 0 is added to the reply data. It must be stored as life_switch 0, read here with
        // default 1 so that the default alone cannot pass. home_switch must read 1 against a
        // default of 0.
        server.data().add("tab_kg", new JsonPrimitive(0));
        assertEquals(MainActivity.class.getName(), splashNext().getComponent().getClassName());
        assertEquals(0, SPUtils.getInt("life_switch", 1, RuntimeEnvironment.getApplication()));
        assertEquals(1, SPUtils.getInt("home_switch", 0, RuntimeEnvironment.getApplication()));
    }

    @Test
    public void unreachableServerStillLeadsToLogin() {
        // With the server unreachable, the splash must fall back to the login screen, just as it
        // does with no token.
        server.stop();
        assertEquals(LoginAndRegisterActivity.class.getName(), splashNext().getComponent().getClassName());
    }

    @Test
    public void switchTwoOpensItsUrlFullScreen() {
        // Switch set to 2 inside allSwitch must open WebViewActivity full screen, with the
        // server's URL and hide_title true.
        server.data().getAsJsonObject("allSwitch").add("Switch", new JsonPrimitive(2));
        Intent intent = splashNext();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://example.com/page/market", intent.getStringExtra("web_url"));
        assertTrue(intent.getBooleanExtra("hide_title", false));
    }

    @Test
    public void jsonRulesTakeNullObjectsAndMissingKeys() throws Exception {
        // Each reader gives a fallback instead of throwing, whether the object is null or only
        // lacks the key: "" for strings, 0 for ints and null for objects. parseResultCode reads
        // the code 1 here and gives 0 for text that is not JSON.
        JSONObject obj = new JSONObject("{\"code\":1,\"data\":{}}");
        assertEquals("", JsonUtils.parseJsonString(null, "url"));
        assertEquals("", JsonUtils.parseJsonString(obj, "url"));
        assertEquals(0, JsonUtils.parseJsonInt(null, "Switch"));
        assertEquals(0, JsonUtils.parseJsonInt(obj, "home"));
        assertNull(JsonUtils.parseJsonObject(null, "data"));
        assertNull(JsonUtils.parseJsonObject(obj, "allSwitch"));
        assertEquals(1, JsonUtils.parseResultCode(obj.toString()));
        assertEquals(0, JsonUtils.parseResultCode("not json"));
        assertEquals("{\"nickName\":\"138\"}", JsonUtils.generationJSon("nickName", "138"));
    }
}
