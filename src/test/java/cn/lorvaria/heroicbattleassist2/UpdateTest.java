/*
 * Checks the update offers against the local API replacement. At start MainPage asks for the
 * newest version and shows a dialog when the installed one is older, and the popup's update row
 * asks again on demand. With versionCode set to 2, the test expects no dialog at all and a toast
 * only after the explicit request.
 */
package cn.lorvaria.heroicbattleassist2;

import static cn.lorvaria.heroicbattleassist2.TestSupport.popupRow;
import static cn.lorvaria.heroicbattleassist2.TestSupport.startApi;
import static cn.lorvaria.heroicbattleassist2.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        server = startApi();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void aNewerVersionIsOfferedAtStartAndWhenAsked() throws Exception {
        MainPage main = Robolectric.buildActivity(MainPage.class).setup().get();
        // Waits until the start-up check has been answered and its dialog shown.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("新增英雄图鉴，修复已知问题", shadowOf(dialog).getMessage().toString());
        // Declines the offer so that a second dialog can be told apart from this one.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        popupRow(main, R.id.pop_update).performClick();
        // Both dialogs are recorded as shown, hence the count of 2.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != dialog);
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        // Accepting, then idling the looper, is expected to open the download URL from the
        // server's answer by ACTION_VIEW.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent download = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://api.example/download/heroicbattleassist2.apk", download.getDataString());
    }

    @Test
    public void theSameVersionIsToldOnlyWhenAsked() throws Exception {
        // Changed before MainPage starts, so the start-up check already sees the new version.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = 2;
        MainPage main = Robolectric.buildActivity(MainPage.class).setup().get();
        final ViewPager pager = (ViewPager) main.findViewById(R.id.tuijian_pager);
        // The pager getting an adapter serves as a sign that the start-up answers have been
        // handled, so the missing toast is checked after the version answer could have come.
        waitFor(() -> pager.getAdapter() != null);
        assertFalse(ShadowToast.showedToast("当前已是最新版本"));
        popupRow(main, R.id.pop_update).performClick();
        waitFor(() -> ShadowToast.showedToast("当前已是最新版本"));
        // No dialog is shown in this test, neither at start nor when asked.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }
}
