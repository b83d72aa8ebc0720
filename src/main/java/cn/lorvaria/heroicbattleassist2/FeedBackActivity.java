package cn.lorvaria.heroicbattleassist2;

// A page that the main screen opens; what it lists is not part of this program yet.
public class FeedBackActivity extends BaseActivity {
}
