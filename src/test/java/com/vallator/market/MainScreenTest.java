/*
 * Robolectric tests of MainActivity and the pages it opens. Each test builds the activity through
 * main(), which grants READ_PHONE_STATE and keeps the controller so that the @After method can
 * destroy it. The tests then find fragments once they are attached, click views, and check the
 * next started intent together with its web_url or file_web_url extra. Some tests first store a
 * login or a preference switch, or stop the inherited server, so the activity starts in that
 * state. The chooser tests call the WebChromeClient installed on a WebView through its shadow,
 * answer the resulting pick with receiveResult, and check what the page's ValueCallback receives.
 */
package com.vallator.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.net.Uri;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chaychan.library.BottomBarItem;
import com.vallator.market.ui.activity.AboutActivity;
import com.vallator.market.ui.activity.CreditActivity;
import com.vallator.market.ui.activity.FileChooserWebActivity;
import com.vallator.market.ui.activity.WebViewActivity;
import com.vallator.market.ui.activity.mypage.SUccesStateAct;
import com.vallator.market.ui.fragment.CreditFragment;
import com.vallator.market.ui.fragment.MineFragment;
import com.vallator.market.ui.fragment.NewBeiFragment;
import com.vallator.market.utils.SPUtils;
import com.vallator.market.view.PopupAdvertiseFragment;
import com.youth.banner.Banner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class MainScreenTest extends AppTestBase {
    /**
     * Only main() sets this. Tests that build other activities leave it null, and destroyMain then
     * skips the destroy.
     */
    private ActivityController<MainActivity> mc;

    @After
    public void destroyMain() {
        // Destroying the activity runs its destroy-time teardown before the next test starts.
        if (mc != null) mc.destroy();
    }

    private MainActivity main() {
        // The permission is granted before the build so that it already holds during setup's
        // create, start and resume pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        mc = Robolectric.buildActivity(MainActivity.class).setup();
        return mc.get();
    }

    /**
     * Waits until a fragment of the type is attached, then returns the first match in the
     * manager's list order.
     */
    private static <T> T frag(MainActivity a, Class<T> c) {
        waitFor(() -> a.getSupportFragmentManager().getFragments().stream().anyMatch(c::isInstance));
        return c.cast(a.getSupportFragmentManager().getFragments().stream().filter(c::isInstance).findFirst().get());
    }

    /**
     * Consumes the next started intent, so calls must follow their clicks in the same order.
     * Returns the named string extra, or null if the intent lacks it.
     */
    private static String target(MainActivity a, String extra, Class<?> c) {
        Intent intent = nextStarted(a);
        assertEquals(c.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra(extra);
    }

    @Test
    public void mainStartsOnCreditCountsItAndShowsPopup() {
        MainActivity a = main();
        ViewGroup bar = a.findViewById(R.id.bbl);
        // The tab titles are joined in bar order, so a single assertion checks every title and
        // their order.
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < bar.getChildCount(); i++) {
            titles.append(((BottomBarItem) bar.getChildAt(i)).getTextView().getText());
        }
        assertEquals("首页借款我的", titles.toString());
        // The page at index 1, not 0, must be current at start, and the status bar must take the
        // text_color_4f colour.
        assertEquals(1, ((ViewPager) a.findViewById(R.id.vp)).getCurrentItem());
        assertEquals(a.getResources().getColor(R.color.text_color_4f), a.getWindow().getStatusBarColor());
        // At least one request counted under "999" must reach the server before the popup fragment
        // is looked for.
        waitFor(() -> server.count("999") >= 1);
        frag(a, PopupAdvertiseFragment.class);
    }

    @Test
    public void showSelectsCreditAtIndexZeroWithoutHome() {
        // Storing 0 under HOME_SWITCH before the build decides how the pages are laid out.
        // Clicking the second tab and then posting "show" on the default EventBus must land the
        // pager on index 0.
        SPUtils.putInt(MainActivity.HOME_SWITCH, 0, RuntimeEnvironment.getApplication());
        MainActivity a = main();
        ViewGroup bar = a.findViewById(R.id.bbl);
        bar.getChildAt(1).performClick();
        EventBus.getDefault().post("show");
        assertEquals(0, ((ViewPager) a.findViewById(R.id.vp)).getCurrentItem());
        waitFor(() -> server.count("999") >= 1);
    }

    @Test
    public void homeGridApplyAndBannerOpenTheirPages() throws Exception {
        login("13812345678");
        MainActivity a = main();
        View home = frag(a, NewBeiFragment.class).requireView();
        RecyclerView rv = home.findViewById(R.id.rv_category);
        // Both the adapter and the second item's holder must exist before any click.
        // findViewHolderForAdapterPosition returns null until the list has laid that item out.
        waitFor(() -> rv.getAdapter() != null && rv.findViewHolderForAdapterPosition(1) != null);
        assertEquals(4, rv.getAdapter().getItemCount());
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        target(a, "web_url", CreditActivity.class);
        // After the first grid item opens CreditActivity, the count under "600" must become
        // exactly one, so that click sends one such request.
        waitFor(() -> server.count("600") == 1);
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("http://example.com/page/jkfl2", target(a, "web_url", WebViewActivity.class));
        home.findViewById(R.id.btn_apply).performClick();
        target(a, "web_url", SUccesStateAct.class);
        // ViewPager2 keeps its pages in an inner RecyclerView, which is its first child. A child
        // appearing there means a banner page has been laid out and can be clicked.
        RecyclerView pages = (RecyclerView) ((Banner<?, ?>) home.findViewById(R.id.banner)).getViewPager2().getChildAt(0);
        waitFor(() -> pages.getChildCount() > 0);
        pages.getChildAt(0).performClick();
        assertTrue(target(a, "web_url", WebViewActivity.class).startsWith("http://example.com/page/banner"));
    }

    @Test
    public void creditTabLoadsServerPageAndHandsBackACompressedImage() throws Exception {
        MainActivity a = main();
        CreditFragment credit = frag(a, CreditFragment.class);
        // The test waits until the shadow's last loaded URL is the page URL, so the chooser is
        // used only after the credit page has loaded it.
        waitFor(() -> "http://example.com/page/h5".equals(shadowOf(credit.webview).getLastLoadedUrl()));
        File photo = new File(a.getCacheDir(), "photo.png");
        // A 2000 by 1500 PNG gives the app a large image to compress. The result is checked only
        // to exist inside a directory named temp.
        ImageIO.write(new BufferedImage(2000, 1500, BufferedImage.TYPE_INT_RGB), "png", photo);
        // A one-element array lets the lambda store the callback's answer, because a captured
        // local cannot be reassigned.
        Uri[][] answer = new Uri[1][];
        // Passing null for the FileChooserParams shows this path does not need them. The request
        // must then be started for result as ACTION_PICK.
        shadowOf(credit.webview).getWebChromeClient().onShowFileChooser(credit.webview, uris -> answer[0] = uris, null);
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The result is delivered for the exact intent that was started, with the photo's file URI
        // as its data.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitFor(() -> answer[0] != null);
        File compressed = new File(answer[0][0].getPath());
        assertTrue(compressed.exists());
        assertEquals("temp", compressed.getParentFile().getName());
    }

    @Test
    public void bothChooserPathsAnswerEveryFailedPickAndTakeTheNextRequest() throws Exception {
        MainActivity a = main();
        CreditFragment credit = frag(a, CreditFragment.class);
        frag(a, PopupAdvertiseFragment.class);
        WebChromeClient client = shadowOf(credit.webview).getWebChromeClient();
        // The method is found by reflection because WebChromeClient declares no such method to
        // call. getMethod finds public methods only. setAccessible is needed when the client's
        // class is not public, such as an anonymous class.
        Method older = client.getClass().getMethod("openFileChooser", ValueCallback.class);
        older.setAccessible(true);
        // A plain file is created at kds/temp and at newbei/temp under external storage. Neither
        // path can then become a directory, so a compressed copy has nowhere to be written.
        for (String dir : new String[]{"kds", "newbei"}) {
            File blocked = new File(Environment.getExternalStorageDirectory(), dir + "/temp");
            blocked.getParentFile().mkdirs();
            assertTrue(blocked.createNewFile());
        }
        // Three picks, each meant to fail: null data for a cancelled pick, a content URI, and a
        // file URI to a photo.png that this test never writes.
        Intent[] picks = {null, new Intent().setData(Uri.parse("content://media/external/images/media/7")),
                new Intent().setData(Uri.fromFile(new File(a.getCacheDir(), "photo.png")))};
        // Each pick is tried on both paths, the older single-URI openFileChooser and
        // onShowFileChooser, for six rounds in all. Every round opens a new request, which also
        // checks that the previous failure left the client able to take the next one.
        for (boolean newer : new boolean[]{false, true}) {
            for (Intent pick : picks) {
                List<Object> answers = new ArrayList<>();
                if (newer) {
                    client.onShowFileChooser(credit.webview, answers::add, null);
                } else {
                    older.invoke(client, (ValueCallback<Uri>) answers::add);
                }
                ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
                // A null pick is delivered as RESULT_CANCELED with no data. The others are
                // delivered as RESULT_OK.
                shadowOf(a).receiveResult(request.intent, pick == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, pick);
                waitFor(() -> !answers.isEmpty());
                // Every failure must answer the callback with null rather than leave it waiting,
                // and no dialog may be left showing.
                assertNull(answers.get(0));
                assertFalse(ShadowDialog.getLatestDialog().isShowing());
            }
        }
    }

    @Test
    public void tabsOutliveAnUnreachableServer() {
        // Collects every error that RxJava could not deliver to a subscriber. The list is
        // synchronized because that handler may be called from any thread.
        List<Throwable> unhandled = Collections.synchronizedList(new ArrayList<>());
        RxJavaPlugins.setErrorHandler(unhandled::add);
        // IO work runs at once on the thread that schedules it, not on a background pool, so it
        // has happened before the assertions.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        server.stop();
        MainActivity a = main();
        frag(a, MineFragment.class);
        frag(a, CreditFragment.class);
        // Idling the main looper runs the tasks still posted to it before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        // An empty list means every failed request was handled by its own subscriber.
        assertEquals(Collections.emptyList(), unhandled);
        assertFalse(a.isFinishing());
    }

    @Test
    public void mineShowsMaskedPhoneAndOpensServiceWithIt() throws Exception {
        login("13812345678");
        MainActivity a = main();
        ((ViewGroup) a.findViewById(R.id.bbl)).getChildAt(2).performClick();
        View mine = frag(a, MineFragment.class).requireView();
        TextView name = mine.findViewById(R.id.tv_user_name);
        // 13812345678 is shown with its first three and last four digits kept: 138****5678.
        waitFor(() -> "138****5678".equals(name.getText().toString()));
        waitFor(() -> mine.findViewById(R.id.iv_black).getVisibility() == View.VISIBLE);
        mine.findViewById(R.id.iv_black).performClick();
        assertEquals("http://example.com/page/hmdjc", target(a, "web_url", WebViewActivity.class));
        mine.findViewById(R.id.ll_about).performClick();
        target(a, "web_url", AboutActivity.class);
        mine.findViewById(R.id.ll_customer_service).performClick();
        // The customer service page receives the full, unmasked number inside its file_web_url.
        assertTrue(target(a, "file_web_url", FileChooserWebActivity.class).contains("13812345678"));
    }

    @Test
    public void webPageLoadsUrlAndHidesTitleOnlyWhenAsked() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("web_url", "http://example.com/page/x");
        // The same intent is used twice. Without hide_title the title bar stays visible; with
        // hide_title true it is GONE, and the URL is still loaded.
        WebViewActivity shown = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, shown.findViewById(R.id.ll_title_bar).getVisibility());
        WebViewActivity hidden = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(intent).putExtra("hide_title", true)).setup().get();
        assertEquals(View.GONE, hidden.findViewById(R.id.ll_title_bar).getVisibility());
        assertEquals("http://example.com/page/x",
                shadowOf((android.webkit.WebView) hidden.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void fileChooserPageHandsThePickedFileToThePage() {
        FileChooserWebActivity page = Robolectric.buildActivity(FileChooserWebActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                FileChooserWebActivity.class).putExtra("file_web_url", "http://example.com/chat")).setup().get();
        WebView web = page.findViewById(R.id.webview);
        assertEquals("http://example.com/chat", shadowOf(web).getLastLoadedUrl());
        Uri[][] answer = new Uri[1][];
        // assertEquals compares by identity here, because Intent does not override equals. The
        // very chooser object returned by createIntent must therefore be the one started.
        Intent chooser = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> answer[0] = uris, new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return chooser; }
        });
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(chooser, pick.intent);
        Uri file = Uri.parse("file:///sdcard/photo.png");
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(file));
        // The picked URI must reach the page's callback unchanged, as the first element of the
        // array.
        assertEquals(file, answer[0][0]);
    }
}
