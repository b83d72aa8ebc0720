import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import api.ApiServer;
import cn.lorvaria.heroicbattleassist2.MainPage;
import cn.lorvaria.heroicbattleassist2.R;
import com.sun.net.httpserver.HttpServer;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/**
 * The phone's part, played by Robolectric: starts the app from its launcher entry against the
 * site's API replacement, prints what the main screen shows and saves it as
 * target/main-screen.png. Run by stubs/start.sh; not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppHost {

    @Test
    public void start() throws Exception {
        HttpServer server = ApiServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        try {
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Activity start = Robolectric.buildActivity(
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
            MainPage main = Robolectric.buildActivity(MainPage.class, shadowOf(start).getNextStartedActivity()).setup().get();
            ViewPager pager = (ViewPager) main.findViewById(R.id.tuijian_pager);
            for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end
                    && (pager.getChildCount() == 0 || ((ImageView) pager.getChildAt(0)).getDrawable() == null); ) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }

            System.out.println("title: " + main.getTitle());
            ViewPager guide = (ViewPager) main.findViewById(R.id.guide_pager);
            for (int i = 0; i < guide.getChildCount(); i++) {
                System.out.println("guide page " + (i + 1) + ": " + texts(guide.getChildAt(i), new ArrayList<String>()));
            }
            main.findViewById(R.id.btn_mode).performClick();
            View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            System.out.println("popup rows: " + texts(popup, new ArrayList<String>()));
            main.findViewById(R.id.btn_mode).performClick();
            List<?> banners = ReflectionHelpers.getField(main, "bannerList");
            RadioGroup group = (RadioGroup) main.findViewById(R.id.radioGroup1);
            System.out.println("banners: " + banners.size() + ", indicator checked: "
                    + main.getResources().getResourceEntryName(group.getCheckedRadioButtonId()));

            View screen = main.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            try (OutputStream out = new FileOutputStream("target/main-screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: target/main-screen.png");
        } finally {
            server.stop(0);
        }
    }

    /** The texts of the shown TextViews under view, in order. */
    private static List<String> texts(View view, List<String> into) {
        if (view.getVisibility() != View.VISIBLE) {
            return into;
        }
        if (view instanceof TextView) {
            into.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
        return into;
    }
}
