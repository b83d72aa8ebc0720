/*
 * Checks MainPage's start-up behaviour under Robolectric, with no API replacement started:
 * StartPage's hand-off, the nine labelled menu tiles and the popup's clickable rows, badges for
 * stored developer replies, the launcher shortcut broadcast on a first start, the choice between
 * service and banner by manufacturer, and exit on a second back press. The helpers badgeOf and
 * shortcuts read a badge placed beside a view and the recorded shortcut broadcasts, and Launcher
 * answers the shortcut query. Shared preferences and the broadcasts recorded so far decide the
 * outcomes, so the shortcut test compares counts from before and after each start.
 */
package cn.lorvaria.heroicbattleassist2;

import static cn.lorvaria.heroicbattleassist2.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.lorvaria.heroicbattleassist2.util.BTGGservice;
import cn.lorvaria.heroicbattleassist2.view.BadgeView;

import com.baidu.ops.appunion.sdk.AppUnionSDK;
import com.baidu.ops.appunion.sdk.InterstitialAdListener;
import com.baidu.ops.appunion.sdk.banner.BaiduBanner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainPageTest {

    @Test
    public void theLauncherOpensTheMainScreen() {
        StartPage start = Robolectric.buildActivity(StartPage.class).setup().get();
        // StartPage is expected to start MainPage; that very intent is reused below, so MainPage
        // receives what StartPage sent.
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(MainPage.class.getName(), next.getComponent().getClassName());
        MainPage main = Robolectric.buildActivity(MainPage.class, next).setup().get();

        // The menu tiles sit on the first page of the guide pager.
        View firstMenu = ((ViewPager) main.findViewById(R.id.guide_pager)).getChildAt(0);
        String[] labels = { "对战视频", "英雄图鉴", "关卡挑战", "武道大会", "远征六国", "实用资料", "新闻资讯", "攻略技巧", "新手礼包" };
        // Tiles are found by the resource names layout_1 to layout_9, and labels[i - 1] maps the
        // 1-based tile number onto the 0-based array.
        for (int i = 1; i <= 9; i++) {
            ViewGroup tile = (ViewGroup) firstMenu.findViewById(
                    main.getResources().getIdentifier("layout_" + i, "id", main.getPackageName()));
            assertEquals(View.VISIBLE, tile.getVisibility());
            assertEquals(labels[i - 1], ((TextView) tile.getChildAt(0)).getText().toString());
        }

        // popupRow opens the popup by the mode button; the parent of the share row holds all the
        // rows.
        ViewGroup popup = (ViewGroup) TestSupport.popupRow(main, R.id.pop_share).getParent();
        int rows = 0;
        // Counts only clickable children, whatever their visibility, and expects seven of them.
        for (int i = 0; i < popup.getChildCount(); i++) {
            rows += popup.getChildAt(i).isClickable() ? 1 : 0;
        }
        assertEquals(7, rows);
        assertEquals(View.GONE, popup.findViewById(R.id.pop_logon).getVisibility());
    }

    /**
     * Assumes the badge, if any, is the second child of the target's parent; null means no
     * BadgeView was added there, which the last assertion of the badge test relies on.
     */
    private static View badgeOf(View target) {
        View beside = ((ViewGroup) target.getParent()).getChildAt(1);
        return beside instanceof BadgeView ? beside : null;
    }

    @Test
    public void developerRepliesShowRedBadgesUntilSeen() {
        // Two replies separated by a newline, so the badge is expected to read "2".
        RuntimeEnvironment.getApplication().getSharedPreferences("umeng_feedback", Context.MODE_PRIVATE)
                .edit().putString("dev_replies", "已收到\n下个版本修复").commit();
        MainPage main = Robolectric.buildActivity(MainPage.class).setup().get();
        View mode = main.findViewById(R.id.btn_mode);
        assertEquals("2", ((TextView) badgeOf(mode)).getText().toString());
        assertEquals(View.VISIBLE, badgeOf(mode).getVisibility());
        // The badge background must be a GradientDrawable, or the cast fails; its colour must be
        // plain red.
        assertEquals(Color.RED, ((GradientDrawable) badgeOf(mode).getBackground()).getColor().getDefaultColor());
        // Opening the popup moves the badge: the mode button's badge is hidden and the feedback
        // row shows one.
        View feedback = TestSupport.popupRow(main, R.id.tv_fb);
        assertEquals(View.GONE, badgeOf(mode).getVisibility());
        assertEquals(View.VISIBLE, badgeOf(feedback).getVisibility());
        ((View) feedback.getParent().getParent()).performClick();
        assertEquals(View.GONE, badgeOf(feedback).getVisibility());

        MainPage again = Robolectric.buildActivity(MainPage.class).setup().get();
        // Once seen, the replies give a new MainPage no badge view at all.
        assertNull(badgeOf(again.findViewById(R.id.btn_mode)));
    }

    /**
     * Scans every broadcast recorded by the application shadow, in order; the list grows across
     * the activities of one test, so callers compare sizes.
     */
    private static List<Intent> shortcuts() {
        List<Intent> found = new ArrayList<Intent>();
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(sent.getAction())) {
                found.add(sent);
            }
        }
        return found;
    }

    /** A launcher that holds one shortcut, titled as asked. */
    public static class Launcher extends ContentProvider {
        /**
         * Kept so the test can check that the caller closed the cursor it was given.
         */
        MatrixCursor last;
        public boolean onCreate() { return true; }
        /**
         * Each query returns one row holding args[0] and an empty string, so it expects at least
         * one selection argument and exactly two columns; otherwise MatrixCursor or the array
         * access throws.
         */
        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            last = new MatrixCursor(columns);
            last.addRow(new Object[] { args[0], "" });
            return last;
        }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String where, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
    }

    @Test
    public void theFirstStartAddsOneShortcutWithTheChannelsIcon() throws Exception {
        // Starts of earlier tests leave their 3 s shortcut threads behind: let them end first.
        Thread.sleep(3100);
        // Runs the tasks those threads posted to the main looper, so their broadcasts are already
        // counted in before.
        shadowOf(Looper.getMainLooper()).idle();
        final int before = shortcuts().size();
        Robolectric.buildActivity(MainPage.class).setup();
        // A first start must add exactly one shortcut.
        waitFor(() -> shortcuts().size() == before + 1);
        Intent shortcut = shortcuts().get(before);
        assertEquals("英雄战迹攻略助手", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        Intent open = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(StartPage.class.getName(), open.getComponent().getClassName());
        Intent.ShortcutIconResource icon = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
        // With no channel set, the icon is the plain drawable/icon resource.
        assertTrue(icon.resourceName.endsWith("drawable/icon"));

        MainPage main = Robolectric.buildActivity(MainPage.class).setup().get();
        // Removing cutflag makes the next start count as a first start again.
        RuntimeEnvironment.getApplication().getSharedPreferences("heroicbattleassist2", Context.MODE_PRIVATE)
                .edit().remove(MainPage.cutflag).commit();
        // With the channel meta-data set, the icon resource gets the channel's suffix.
        TestSupport.setChannel("sougou");
        Robolectric.buildActivity(MainPage.class).setup();
        waitFor(() -> shortcuts().size() == before + 2);
        icon = shortcuts().get(before + 1).getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
        assertTrue(icon.resourceName.endsWith("drawable/icon_pp_sougou"));

        // Registers Launcher under the authority queried; since it reports a shortcut with the
        // asked title, IfaddShortCut must return true and close the cursor.
        Launcher launcher = Robolectric.setupContentProvider(Launcher.class, "com.android.launcher2.settings");
        assertTrue(main.IfaddShortCut());
        assertTrue(launcher.last.isClosed());
    }

    @Test
    public void adsShowTheInterstitialAndTheBannerOrTheService() {
        // The interstitial is loaded before MainPage starts, and is expected not to be ready once
        // MainPage has started.
        AppUnionSDK sdk = AppUnionSDK.getInstance(RuntimeEnvironment.getApplication());
        sdk.loadInterstitialAd(RuntimeEnvironment.getApplication(), new InterstitialAdListener() {
            public void onAdReady() { }
            public void onAdFailed(String error) { }
            public void onAdDismissed() { }
            public void onAdPresent() { }
        }, false);
        MainPage main = Robolectric.buildActivity(MainPage.class).setup().get();
        assertFalse(sdk.isInterstitialAdReady());
        // With the default manufacturer, the start-up path starts BTGGservice.
        assertEquals(BTGGservice.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The first back press only warns, so no service is stopped yet.
        assertNull(shadowOf(main).getNextStoppedService());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The second press exits and stops the same service.
        assertEquals(BTGGservice.class.getName(), shadowOf(main).getNextStoppedService().getComponent().getClassName());

        // From here on the manufacturer string differs, and the expected outcome changes: no
        // service is started and a BaiduBanner is the last child of the content view.
        ShadowBuild.setManufacturer("Xiaomi");
        main = Robolectric.buildActivity(MainPage.class).setup().get();
        assertFalse(sdk.isInterstitialAdReady());
        assertNull(shadowOf(main).getNextStartedService());
        ViewGroup content = (ViewGroup) main.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(content.getChildCount() - 1) instanceof BaiduBanner);
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        MainPage main = Robolectric.buildActivity(MainPage.class).setup().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // Timeline: the first press at 0 ms warns; the second at 2100 ms is past the two seconds,
        // so it only warns again; the third, 1500 ms after the second, finishes the activity.
        main.dispatchKeyEvent(back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        // Clears the recorded toasts, so the next assertion sees a new toast rather than the first
        // one still being the latest.
        ShadowToast.reset();
        main.dispatchKeyEvent(back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        main.dispatchKeyEvent(back);
        assertTrue(main.isFinishing());
    }
}
