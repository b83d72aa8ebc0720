package cn.lorvaria.heroicbattleassist2;

import android.app.Activity;
import android.os.SystemClock;
import android.view.KeyEvent;

import cn.lorvaria.heroicbattleassist2.util.ToastUtils;

/**
 * Back pressed twice within 2 s closes the activity; the first press only asks for the second.
 */
public class DoubleClickExitHelper {
    private final Activity mActivity;
    private long mLastBack;

    public DoubleClickExitHelper(Activity activity) {
        mActivity = activity;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        long now = SystemClock.uptimeMillis();
        // mLastBack is 0 until the first press. Presses at 5000 and 6500 ms close the page. At
        // 5000 and 7000 ms the second press only restarts the 2 s window.
        if (mLastBack > 0 && now - mLastBack < 2000) {
            mActivity.finish();
        } else {
            mLastBack = now;
            ToastUtils.show(mActivity, "再按一次退出程序");
        }
        // The key is always consumed, so the default Back handling never runs.
        return true;
    }
}
