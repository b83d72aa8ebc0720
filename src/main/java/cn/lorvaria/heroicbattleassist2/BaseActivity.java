package cn.lorvaria.heroicbattleassist2;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import cn.lorvaria.heroicbattleassist2.util.AppManager;

/**
 * Base of the app's pages: each page stays in AppManager's stack while it lives, and the "title"
 * extra, when one is sent, is shown as the window title.
 */
public class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered right after super.onCreate, so even a page that finishes at once, like
        // StartPage, is in the stack until onDestroy.
        AppManager.getAppManager().addActivity(this);
        String title = getIntent().getStringExtra("title");
        if (title != null) {
            setTitle(title);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().finishActivity(this);
    }
}
