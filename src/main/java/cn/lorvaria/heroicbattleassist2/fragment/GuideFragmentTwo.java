/*
 * Builds the second menu screen. onCreateView inflates second_menu, plays a horizontal flip
 * animation on API 14 and newer, and calls initView, which wires only layout10 to this fragment's
 * onClick. A tap plays ButtonClickAnimationUtil's click animation, and its callback logs an event
 * and opens PhoneassistCollection. onResume and onPause mark page time under one page name.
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

import cn.lorvaria.heroicbattleassist2.PhoneassistCollection;
import cn.lorvaria.heroicbattleassist2.R;
import cn.lorvaria.heroicbattleassist2.util.ButtonClickAnimationUtil;
import cn.lorvaria.heroicbattleassist2.util.SwitchAnimationUtil;

import com.umeng.analytics.MobclickAgent;

public class GuideFragmentTwo extends Fragment implements View.OnClickListener {
    private View secondView;
    /**
     * Only layout10 is assigned in initView. The other five fields stay null, and nothing else
     * reads them.
     */
    private LinearLayout layout10, layout11, layout12, layout13, layout14,
            layout15;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        secondView = View.inflate(getActivity(), R.layout.second_menu, null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            SwitchAnimationUtil util = new SwitchAnimationUtil();
            util.startAnimation(secondView,
                    SwitchAnimationUtil.AnimationType.FLIP_HORIZON);
        }
        initView();
        return secondView;
    }

    private void initView() {
        layout10 = (LinearLayout) secondView.findViewById(R.id.layout_10);
        // This is the only listener set on the page, so taps elsewhere in second_menu reach no
        // code here.
        layout10.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        ButtonClickAnimationUtil.animateClickView(v, new ButtonClickAnimationUtil.ClickAnimation() {
            @Override
            public void onClick(View v) {
                // Matched by reference, as on the first page. Event id 014 continues the numbering
                // used there.
                if (v == layout10) {
                    MobclickAgent.onEvent(getActivity(), "heroicbattleassist014");
                    startActivity(new Intent(getActivity(),
                            PhoneassistCollection.class));
                    return;
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // This name must match the one in onResume, and it differs from the first page's name, so
        // the two screens are tracked separately.
        MobclickAgent.onPageEnd("GudgeFragmentwo");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("GudgeFragmentwo");
    }
}
