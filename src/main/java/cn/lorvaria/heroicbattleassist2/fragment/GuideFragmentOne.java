/*
 * Builds the first menu screen. onCreateView inflates first_menu, plays a horizontal flip
 * animation on API 14 and newer, and calls initView. initView binds nine tiles and one label, and
 * sends every tile tap to this fragment's onClick. Each tap first runs ButtonClickAnimationUtil's
 * click animation, and its callback logs a MobclickAgent event and opens the matching page with
 * its extras. On the oppo channel, read from the UMENG_CHANNEL meta value, tile nine is hidden and
 * the label text changes, and that label later decides where tile eight leads. onResume and
 * onPause mark page time under one page name.
 */
package cn.lorvaria.heroicbattleassist2.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lorvaria.heroicbattleassist2.LevelschallengePage;
import cn.lorvaria.heroicbattleassist2.NewGiftPage;
import cn.lorvaria.heroicbattleassist2.NewsRaidersPage;
import cn.lorvaria.heroicbattleassist2.PhoneassistCollection;
import cn.lorvaria.heroicbattleassist2.PlayvideoPage;
import cn.lorvaria.heroicbattleassist2.PracticalinfoPage;
import cn.lorvaria.heroicbattleassist2.R;
import cn.lorvaria.heroicbattleassist2.ShaonvPage;
import cn.lorvaria.heroicbattleassist2.TujianPage;
import cn.lorvaria.heroicbattleassist2.util.ButtonClickAnimationUtil;
import cn.lorvaria.heroicbattleassist2.util.StringUtils;
import cn.lorvaria.heroicbattleassist2.util.SwitchAnimationUtil;

import com.umeng.analytics.MobclickAgent;

public class GuideFragmentOne extends Fragment implements View.OnClickListener {
    /**
     * Filled in initView. The click callback tells the tiles apart by comparing the tapped view
     * against these fields by reference.
     */
    private LinearLayout layout1, layout2, layout3, layout4, layout5, layout6, layout7, layout8, layout9;
    private View firstView;
    /**
     * Its text is shown to the user and is also the flag onClick reads to choose tile eight's
     * target.
     */
    private TextView tv_game;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without a parent, so the fragment's container does not set its
        // layout params. The view is kept in a field because initView() looks up its children
        // there.
        firstView = View.inflate(getActivity(), R.layout.first_menu, null);
        // Below API 14 the view is returned without any switch animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            SwitchAnimationUtil util = new SwitchAnimationUtil();
            util.startAnimation(firstView,
                    SwitchAnimationUtil.AnimationType.FLIP_HORIZON);
        }
        // initView runs before the view is returned, so every listener is set by the time the page
        // appears.
        initView();
        return firstView;
    }

    private void initView() {
        layout1 = (LinearLayout) firstView.findViewById(R.id.layout_1);
        layout2 = (LinearLayout) firstView.findViewById(R.id.layout_2);
        layout3 = (LinearLayout) firstView.findViewById(R.id.layout_3);
        layout4 = (LinearLayout) firstView.findViewById(R.id.layout_4);
        layout5 = (LinearLayout) firstView.findViewById(R.id.layout_5);
        layout6 = (LinearLayout) firstView.findViewById(R.id.layout_6);
        layout7 = (LinearLayout) firstView.findViewById(R.id.layout_7);
        layout8 = (LinearLayout) firstView.findViewById(R.id.layout_8);
        layout9 = (LinearLayout) firstView.findViewById(R.id.layout_9);
        tv_game = (TextView) firstView.findViewById(R.id.tv_ganme);
        // The meta value is checked for null before equals, so a build with no channel entry skips
        // this branch and keeps tile nine visible. Any channel other than oppo also keeps it
        // visible.
        if (StringUtils.getMetaValue(getActivity(), "UMENG_CHANNEL") != null
                && StringUtils.getMetaValue(getActivity(), "UMENG_CHANNEL").equals("oppo")) {
            // INVISIBLE hides the tile but keeps its layout space, so the other tiles stay in
            // place.
            layout9.setVisibility(View.INVISIBLE);
        }
        // This repeats the oppo test. The string set here must match the one compared in onClick,
        // or tile eight falls back to the guide list.
        if (StringUtils.getMetaValue(getActivity(), "UMENG_CHANNEL") != null
                && StringUtils.getMetaValue(getActivity(), "UMENG_CHANNEL").equals("oppo")) {
            //在OPPO渠道
            tv_game.setText("游戏推荐");
        }
        // All nine tiles share this single listener.
        layout1.setOnClickListener(this);
        layout2.setOnClickListener(this);
        layout3.setOnClickListener(this);
        layout4.setOnClickListener(this);
        layout5.setOnClickListener(this);
        layout6.setOnClickListener(this);
        layout7.setOnClickListener(this);
        layout8.setOnClickListener(this);
        layout9.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Navigation happens inside this callback. Its view argument is matched against the tile
        // fields, and a view that matches none of them does nothing.
        ButtonClickAnimationUtil.animateClickView(v, new ButtonClickAnimationUtil.ClickAnimation() {
            @Override
            public void onClick(View v) {
                if (v == layout1) {
                    // Each branch logs an event id numbered after its tile, for example 001 for
                    // tile one, then starts its page.
                    MobclickAgent.onEvent(getActivity(), "heroicbattleassist001");
                    Intent intent = new Intent(getActivity(), PlayvideoPage.class);
                    intent.putExtra("title", "对战视频");
                    startActivity(intent);
                    return;
                } else if (v == layout2) {
                    MobclickAgent.onEvent(getActivity(), "heroicbattleassist002");
                    Intent intent = new Intent(getActivity(), ShaonvPage.class);
                    intent.putExtra("title", "英雄图鉴");
                    startActivity(intent);
                    return;
                } else if (v == layout3) {
                    MobclickAgent.onEvent(getActivity(), "heroicbattleassist003");
                    Intent intent = new Intent(getActivity(), LevelschallengePage.class);
                    intent.putExtra("title", "关卡挑战");
                    startActivity(intent);
                    return;
                } else if (v == layout4) {
                    MobclickAgent.onEvent(getActivity(), "heroicbattleassist004");
                    Intent intent = new Intent(getActivity(), TujianPage.class);
                    // Tiles four and five open the same TujianPage with type arcenumid and differ
                    // only in sid: 5305 here, 5307 for tile five.
                    intent.putExtra("sid", 5305);
                    intent.putExtra("type", "arcenumid");
                    intent.putExtra("title", "武道大会");
                    startActivity(intent);
                    return;
                } else if (v == layout5) {
                    MobclickAgent.onEvent(getActivity(), "heroicbattleassist005");
                    Intent intent = new Intent(getActivity(), TujianPage.class);
                    intent.putExtra("sid", 5307);
                    intent.putExtra("type", "arcenumid");
                    intent.putExtra("title", "远征六国");
                    startActivity(intent);
                    return;
                } else if (v == layout6) {
                    MobclickAgent.onEvent(getActivity(), "heroicbattleassist006");
                    Intent intent = new Intent(getActivity(), PracticalinfoPage.class);
                    // PracticalinfoPage receives arcenumid under the key typename, not under type
                    // as TujianPage does.
                    intent.putExtra("typename", "arcenumid");
                    intent.putExtra("title", "实用资料");
                    startActivity(intent);
                    return;
                } else if (v == layout7) {
                    MobclickAgent.onEvent(getActivity(), "heroicbattleassist007");
                    Intent intent = new Intent(getActivity(), NewsRaidersPage.class);
                    // NewsRaidersPage is opened with typeid 31327 here, and with 31329 from tile
                    // eight's default branch.
                    intent.putExtra("typeid", 31327);
                    intent.putExtra("title", "新闻资讯");
                    startActivity(intent);
                    return;
                } else if (v == layout8) {
                    MobclickAgent.onEvent(getActivity(), "heroicbattleassist008");
                    // The label set in initView() decides the target. The default label opens the
                    // guide list with typeid 31329, and the oppo label opens
                    // PhoneassistCollection.
                    if (tv_game.getText().equals("游戏推荐")) {
                        Intent intent = new Intent(getActivity(), PhoneassistCollection.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), NewsRaidersPage.class);
                        intent.putExtra("typeid", 31329);
                        intent.putExtra("title", "攻略技巧");
                        startActivity(intent);
                    }

                    return;
                } else if (v == layout9) {//新手礼包
                    MobclickAgent.onEvent(getActivity(), "heroicbattleassist009");
                    // NewGiftPage and PhoneassistCollection are started with no extras.
                    Intent intent = new Intent(getActivity(), NewGiftPage.class);
                    startActivity(intent);
                    return;
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // This page name must match the one in onResume so that each start and end pair up.
        MobclickAgent.onPageEnd("GudegFragmentone");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("GudegFragmentone");
    }
}
