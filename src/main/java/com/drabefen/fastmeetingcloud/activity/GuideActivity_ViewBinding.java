package com.drabefen.fastmeetingcloud.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.view.CustomViewPager;

/**
 * Wires the three views of GuideActivity; ButterKnife.bind finds this class by name. The guide
 * binds no clicks: the enter control uses the layout's onClick. unbind may be called only once.
 */
public class GuideActivity_ViewBinding implements Unbinder {

    private GuideActivity target;

    public GuideActivity_ViewBinding(GuideActivity target, View source) {
        this.target = target;

        target.llGroup = Utils.findRequiredViewAsType(source, R.id.ll_group, "field 'llGroup'", LinearLayout.class);
        target.redPointView = Utils.findRequiredView(source, R.id.red_point_view, "field 'redPointView'");
        target.vpGuide = Utils.findRequiredViewAsType(source, R.id.vp_guide, "field 'vpGuide'", CustomViewPager.class);
    }

    @Override
    public void unbind() {
        GuideActivity target = this.target;
        // A second unbind throws instead of doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.llGroup = null;
        target.redPointView = null;
        target.vpGuide = null;
    }
}
