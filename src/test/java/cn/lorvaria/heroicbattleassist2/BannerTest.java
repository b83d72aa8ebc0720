/*
 * Robolectric tests of MainPage's banner pager against a local HTTP server. They check that loaded
 * banners fill an endlessly looping pager that steps every 5 s with the radio group following it.
 * They also check that images cached when MainPage is destroyed come back once the application is
 * created again, and that a refused connection or a malformed answer leaves the pager without an
 * adapter. Volley answers on background threads, so each test waits with waitFor before asserting.
 */
package cn.lorvaria.heroicbattleassist2;

import static cn.lorvaria.heroicbattleassist2.TestSupport.startApi;
import static cn.lorvaria.heroicbattleassist2.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;
import android.widget.RadioGroup;

import cn.lorvaria.heroicbattleassist2.view.AutoScrollViewPager;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {
    private HttpServer server;

    /**
     * Each test stores its live server in this field; the third test swaps in a second server, and
     * that is the one stopped here.
     */
    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void bannersFillThePagerAndScrollEveryFiveSeconds() throws Exception {
        server = startApi();
        MainPage main = Robolectric.buildActivity(MainPage.class).setup().get();
        final AutoScrollViewPager pager = (AutoScrollViewPager) main.findViewById(R.id.tuijian_pager);
        // The first page only has a drawable once its fetched image has arrived.
        waitFor(() -> pager.getAdapter() != null && pager.getChildCount() > 0
                && ((ImageView) pager.getChildAt(0)).getDrawable() != null);
        // The pager's adapter runs in endless mode.
        assertEquals(Integer.MAX_VALUE, pager.getAdapter().getCount());
        RadioGroup group = (RadioGroup) main.findViewById(R.id.radioGroup1);

        assertEquals(R.id.radio0, group.getCheckedRadioButtonId());
        // The clock is moved by hand: at 2 s no step has come yet, and at 5 s one has.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, pager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, pager.getCurrentItem());
        assertEquals(R.id.radio1, group.getCheckedRadioButtonId());
        // 15 more seconds bring three more steps, to page 4, and the group is back on radio0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals(4, pager.getCurrentItem());
        assertEquals(R.id.radio0, group.getCheckedRadioButtonId());
    }

    @Test
    public void imagesSavedOnDestroyAreLoadedAtTheNextStart() throws Exception {
        server = startApi();
        ActivityController<MainPage> controller = Robolectric.buildActivity(MainPage.class).setup();
        final AutoScrollViewPager pager = (AutoScrollViewPager) controller.get().findViewById(R.id.tuijian_pager);
        waitFor(() -> pager.getChildCount() > 0 && ((ImageView) pager.getChildAt(0)).getDrawable() != null);
        // After the page is destroyed and the server stopped, the image checked below can come
        // only from the saved cache.
        controller.pause().stop().destroy();
        server.stop(0);

        // Runs onCreate again, which builds a new cache and loads the saved images into it.
        RuntimeEnvironment.getApplication().onCreate();
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        MainApplication.IMAGE_CACHE.get("http://api.example/img/1.png", view);
        assertNotNull(view.getDrawable());
    }

    @Test
    public void aFailedOrMalformedAnswerLeavesThePagerUnset() throws Exception {
        server = startApi();
        // Stopped at once, so MainPage's request is refused.
        server.stop(0);
        MainPage main = Robolectric.buildActivity(MainPage.class).setup().get();
        waitFor(() -> "网络连接失败，请检查网络是否正常".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(((AutoScrollViewPager) main.findViewById(R.id.tuijian_pager)).getAdapter());

        final AtomicBoolean answered = new AtomicBoolean();
        server = HttpServer.create(server.getAddress(), 0);
        server.createContext("/", exchange -> {
            // "data" is a string, not an array, so the answer is malformed.
            byte[] body = "{\"data\":\"none\"}".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
            answered.set(true);
        });
        server.start();
        main = Robolectric.buildActivity(MainPage.class).setup().get();
        waitFor(answered::get);
        // answered is set on the server thread. The pause gives Volley time to read the body and
        // post the result, and idle() then runs that result on the main looper before the check.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(((AutoScrollViewPager) main.findViewById(R.id.tuijian_pager)).getAdapter());
    }
}
