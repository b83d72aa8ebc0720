/*
 * Clicks MainPage's menu tiles, title bar buttons and popup rows, and checks the intent each click
 * records. The expected starts come only after a delay, so open and the tile loop advance the main
 * looper by 200 ms before reading the next started activity. The field main is shared by open and
 * tile, so each test assigns it first. The channel meta-data and the stored sign-in state change
 * which tiles show and where rows lead.
 */
package cn.lorvaria.heroicbattleassist2;

import static cn.lorvaria.heroicbattleassist2.TestSupport.popupRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    /**
     * Must be set before open or tile is used.
     */
    private MainPage main;

    /**
     * Returns null if nothing was started within the 200 ms.
     */
    private Intent open(View view) {
        view.performClick();
        // Advances simulated time, not real time, so the delayed start runs without the test
        // sleeping.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Looks the id up by the name layout_N, so the tile number maps directly onto the layout's
     * naming.
     */
    private View tile(int number) {
        return main.findViewById(main.getResources().getIdentifier("layout_" + number, "id", main.getPackageName()));
    }

    @Test
    public void eachTileOpensItsPageAfterThePress() {
        main = Robolectric.buildActivity(MainPage.class).setup().get();
        // Ten tiles: 4 and 5 both open TujianPage, and 7 and 8 both open NewsRaidersPage; the
        // extras checked below tell them apart.
        Class<?>[] pages = { PlayvideoPage.class, ShaonvPage.class, LevelschallengePage.class, TujianPage.class,
                TujianPage.class, PracticalinfoPage.class, NewsRaidersPage.class, NewsRaidersPage.class,
                NewGiftPage.class, PhoneassistCollection.class };
        // Tiles 9 and 10 must send no title extra, hence the nulls.
        String[] titles = { "对战视频", "英雄图鉴", "关卡挑战", "武道大会", "远征六国", "实用资料", "新闻资讯", "攻略技巧", null, null };
        // Eleven slots, so the index equals the 1-based tile number; sent[0] stays null.
        Intent[] sent = new Intent[11];
        for (int i = 1; i <= 10; i++) {
            tile(i).performClick();
            // Nothing starts at the click itself, only after the looper moves on.
            assertNull(shadowOf(main).getNextStartedActivity());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            sent[i] = shadowOf(main).getNextStartedActivity();
            assertEquals(pages[i - 1].getName(), sent[i].getComponent().getClassName());
            assertEquals(titles[i - 1], sent[i].getStringExtra("title"));
        }
        // Tile 4 carries sid 5305 with type arcenumid and tile 5 sid 5307; tile 6 carries
        // typename, and tiles 7 and 8 carry typeid 31327 and 31329.
        assertEquals(5305, sent[4].getIntExtra("sid", 0));
        assertEquals("arcenumid", sent[4].getStringExtra("type"));
        assertEquals(5307, sent[5].getIntExtra("sid", 0));
        assertEquals("arcenumid", sent[6].getStringExtra("typename"));
        assertEquals(31327, sent[7].getIntExtra("typeid", 0));
        assertEquals(31329, sent[8].getIntExtra("typeid", 0));
        // A TujianPage built from tile 4's intent takes its title from the extra.
        assertEquals("武道大会", Robolectric.buildActivity(TujianPage.class, sent[4]).setup().get().getTitle());
    }

    @Test
    public void theOppoChannelHidesTileNineAndTurnsTileEightToTheCollection() {
        // Must be set before MainPage is built, since the assertions below expect the tiles to
        // follow the channel from creation.
        TestSupport.setChannel("oppo");
        main = Robolectric.buildActivity(MainPage.class).setup().get();
        // INVISIBLE, not GONE, so tile 9 keeps its space in the layout.
        assertEquals(View.INVISIBLE, tile(9).getVisibility());
        assertEquals("游戏推荐", ((TextView) main.findViewById(R.id.tv_ganme)).getText().toString());
        assertEquals(PhoneassistCollection.class.getName(), open(tile(8)).getComponent().getClassName());
    }

    @Test
    public void theTitleBarSearchesAndTogglesThePopup() {
        main = Robolectric.buildActivity(MainPage.class).setup().get();
        Intent search = open(main.findViewById(R.id.btn_search));
        assertEquals(SearchPage.class.getName(), search.getComponent().getClassName());
        // Search opens with typeid 31323 and the search type named "typeid".
        assertEquals(31323, search.getIntExtra("typeid", 0));
        assertEquals("typeid", search.getStringExtra("type"));

        // The mode button toggles the popup: the first click shows it and the second hides the
        // same window.
        main.findViewById(R.id.btn_mode).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        main.findViewById(R.id.btn_mode).performClick();
        assertFalse(pop.isShowing());
    }

    @Test
    public void popupRowsOpenTheirPagesAndLogOut() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("heroicbattleassist2", Context.MODE_PRIVATE);
        // Sign-in state is stored before MainPage is built, so the logout row starts visible.
        prefs.edit().putInt("uid", 7).putString("name", "张三").putBoolean("isAutoLogin", true).commit();
        main = Robolectric.buildActivity(MainPage.class).setup().get();

        // The share row sends a chooser that wraps a plain-text ACTION_SEND whose text ends with
        // the page path.
        Intent chooser = open(popupRow(main, R.id.pop_share));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/games/yxzjsy/zhushou.html"));
        assertEquals(MyGiftActivity.class.getName(), open(popupRow(main, R.id.pop_mygift)).getComponent().getClassName());
        assertEquals(CollectListPage.class.getName(), open(popupRow(main, R.id.pop_collect)).getComponent().getClassName());
        assertEquals(FeedBackActivity.class.getName(), open(popupRow(main, R.id.pop_feedback)).getComponent().getClassName());
        assertEquals(AboutActivity.class.getName(), open(popupRow(main, R.id.pop_about)).getComponent().getClassName());

        View logout = popupRow(main, R.id.pop_logon);
        assertEquals(View.VISIBLE, logout.getVisibility());
        // Logging out hides the row, resets uid to -1 and name to an empty string, and shows a
        // toast.
        logout.performClick();
        assertEquals(View.GONE, logout.getVisibility());
        assertEquals(-1, prefs.getInt("uid", 0));
        assertEquals("", prefs.getString("name", null));
        assertEquals("您已退出登录", ShadowToast.getTextOfLatestToast());
        // Once signed out, the gift row leads to LoginActivity instead of MyGiftActivity.
        assertEquals(LoginActivity.class.getName(), open(popupRow(main, R.id.pop_mygift)).getComponent().getClassName());
    }
}
