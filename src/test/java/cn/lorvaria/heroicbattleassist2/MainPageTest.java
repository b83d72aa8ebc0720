package cn.lorvaria.heroicbattleassist2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainPageTest {

    @Test
    public void theLauncherOpensTheMainScreen() {
        StartPage start = Robolectric.buildActivity(StartPage.class).setup().get();
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(MainPage.class.getName(), next.getComponent().getClassName());
        MainPage main = Robolectric.buildActivity(MainPage.class, next).setup().get();

        View firstMenu = ((ViewPager) main.findViewById(R.id.guide_pager)).getChildAt(0);
        String[] labels = { "对战视频", "英雄图鉴", "关卡挑战", "武道大会", "远征六国", "实用资料", "新闻资讯", "攻略技巧", "新手礼包" };
        for (int i = 1; i <= 9; i++) {
            ViewGroup tile = (ViewGroup) firstMenu.findViewById(
                    main.getResources().getIdentifier("layout_" + i, "id", main.getPackageName()));
            assertEquals(View.VISIBLE, tile.getVisibility());
            assertEquals(labels[i - 1], ((TextView) tile.getChildAt(0)).getText().toString());
        }

        ViewGroup popup = (ViewGroup) TestSupport.popupRow(main, R.id.pop_share).getParent();
        int rows = 0;
        for (int i = 0; i < popup.getChildCount(); i++) {
            rows += popup.getChildAt(i).isClickable() ? 1 : 0;
        }
        assertEquals(7, rows);
        assertEquals(View.GONE, popup.findViewById(R.id.pop_logon).getVisibility());
    }
}
