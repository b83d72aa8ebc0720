/*
 * Drives LoginActivity, MainPage and UserRegistAgreePage under Robolectric, with the local API
 * replacement started before each test and stopped after it. One test checks that a missing
 * password only brings a prompt and that the agreement link starts its page. Another signs in and
 * reads the stored uid, name and auto-login flag, which decide whether later MainPage instances
 * keep the logout row. The last checks the agreement text and that both of its buttons close the
 * page.
 */
package cn.lorvaria.heroicbattleassist2;

import static cn.lorvaria.heroicbattleassist2.TestSupport.startApi;
import static cn.lorvaria.heroicbattleassist2.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Fresh for each test; startApi also points the JVM's HTTP proxy properties at its port, so
     * the app's HTTP requests reach this server.
     */
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        server = startApi();
    }

    @After
    public void stopServer() {
        // A delay of 0 stops the server at once instead of waiting for open exchanges to finish.
        server.stop(0);
    }

    @Test
    public void anEmptyFieldAsksForBoth() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_name)).setText("张三");
        // Only the name was filled in, so the password is empty: the click must give the prompt
        // toast and leave the activity open.
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入用户名和密码", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());

        // The intent is only recorded by Robolectric, so the class name of its component is
        // checked instead of a running page.
        login.findViewById(R.id.tv_agreement).performClick();
        assertEquals(UserRegistAgreePage.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signingInShowsLogoutAndAutoLoginKeepsIt() throws Exception {
        // Built before signing in, yet its popup is expected to show the logout row at the end.
        MainPage main = Robolectric.buildActivity(MainPage.class).setup().get();
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_name)).setText("张三");
        ((EditText) login.findViewById(R.id.et_password)).setText("secret");
        // Ticks auto-login, so the flag is stored as true and survives the next MainPage start.
        login.findViewById(R.id.cb_auto_login).performClick();
        login.findViewById(R.id.btn_login).performClick();
        // The sign-in answer comes back asynchronously; waitFor keeps idling the main looper until
        // login finishes, and fails after 10 s.
        waitFor(login::isFinishing);

        SharedPreferences prefs = main.getSharedPreferences("heroicbattleassist2", Context.MODE_PRIVATE);
        // The same formula ApiServer uses: floorMod keeps negative hash codes non-negative, so the
        // uid always falls in 100000..999999.
        assertEquals(Math.floorMod("张三".hashCode(), 900000) + 100000, prefs.getInt("uid", -1));
        assertEquals("张三", prefs.getString("name", ""));
        assertTrue(prefs.getBoolean("isAutoLogin", false));
        assertEquals(View.VISIBLE, TestSupport.popupRow(main, R.id.pop_logon).getVisibility());

        MainPage again = Robolectric.buildActivity(MainPage.class).setup().get();
        assertEquals(View.VISIBLE, TestSupport.popupRow(again, R.id.pop_logon).getVisibility());
        // commit writes synchronously, so the MainPage built next reads auto-login as off.
        prefs.edit().putBoolean("isAutoLogin", false).commit();
        MainPage third = Robolectric.buildActivity(MainPage.class).setup().get();
        // With auto-login off, a new MainPage clears the session: the row is hidden and uid is
        // reset to -1.
        assertEquals(View.GONE, TestSupport.popupRow(third, R.id.pop_logon).getVisibility());
        assertEquals(-1, prefs.getInt("uid", 0));
    }

    @Test
    public void theAgreementShowsTheTermsAndBothButtonsCloseIt() {
        UserRegistAgreePage page = Robolectric.buildActivity(UserRegistAgreePage.class).setup().get();
        String terms = ((TextView) page.findViewById(R.id.tv_login_regagreen)).getText().toString();
        // The terms keep their tab indents and line breaks once set into the TextView.
        assertTrue(terms.startsWith("\t\t1.服务条款的确认和接纳"));
        assertTrue(terms.contains("\t\t2.服务简介\n"));
        page.findViewById(R.id.btn_reg_contic).performClick();
        assertTrue(page.isFinishing());
        // A new page is needed because the first one is already finishing.
        page = Robolectric.buildActivity(UserRegistAgreePage.class).setup().get();
        page.findViewById(R.id.btn_registagreen_back).performClick();
        assertTrue(page.isFinishing());
    }
}
