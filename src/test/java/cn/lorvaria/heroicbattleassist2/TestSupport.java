package cn.lorvaria.heroicbattleassist2;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.robolectric.RuntimeEnvironment;

/** Ways through the app that several tests take. */
final class TestSupport {

    /** A row of the popup, opened as the user opens it: by the mode button. */
    static View popupRow(MainPage main, int id) {
        main.findViewById(R.id.btn_mode).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(id);
    }
}
