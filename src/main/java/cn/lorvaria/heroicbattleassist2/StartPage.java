package cn.lorvaria.heroicbattleassist2;

import android.content.Intent;
import android.os.Bundle;

/**
 * The launcher activity: opens the main page and closes itself.
 */
public class StartPage extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, MainPage.class));
        // Finished at once, so Back from the main page does not come back here.
        finish();
    }
}
