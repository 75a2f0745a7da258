/*
 * Connects the views of the layout-choice popup to ChangeLayoutPopWindow. The constructor looks up
 * each required id in the inflated content, stores it in the window's field, and routes clicks on
 * the three layout rows, the OK button and the close view to the matching handler. It keeps its
 * own reference to every view it gave a listener, so unbind can later remove those listeners and
 * null the window's fields. unbind may run once.
 */
package com.drabefen.fastmeetingcloud.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drabefen.fastmeetingcloud.R;

public class ChangeLayoutPopWindow_ViewBinding implements Unbinder {

    private ChangeLayoutPopWindow target;

    private View layout1View;
    private View layout2View;
    private View layout3View;
    private View buttonOkView;
    private View layoutCloseView;

    /**
     * findRequiredView and castView throw IllegalStateException naming the quoted field or method
     * when an id is missing or has the wrong type, so a layout change fails at bind time rather
     * than later.
     */
    public ChangeLayoutPopWindow_ViewBinding(ChangeLayoutPopWindow target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.layout1, "field 'layout1' and method 'onLayout1Click'");
        target.layout1 = Utils.castView(view, R.id.layout1, "field 'layout1'", RelativeLayout.class);
        layout1View = view;
        // DebouncingOnClickListener suppresses clicks on debounced views until its posted
        // re-enable runs on the main thread, so a fast double tap reaches the handler, and its
        // dismiss, once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLayout1Click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout2, "field 'layout2' and method 'onLayout2Click'");
        target.layout2 = Utils.castView(view, R.id.layout2, "field 'layout2'", RelativeLayout.class);
        layout2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLayout2Click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout3, "field 'layout3' and method 'onLayout3Click'");
        target.layout3 = Utils.castView(view, R.id.layout3, "field 'layout3'", RelativeLayout.class);
        layout3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLayout3Click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.buttonOk, "field 'buttonOk' and method 'onOkClick'");
        target.buttonOk = Utils.castView(view, R.id.buttonOk, "field 'buttonOk'", Button.class);
        buttonOkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOkClick(p0);
            }
        });
        // The marker images have no click handler, so they are only looked up by type and not kept
        // for unbinding.
        target.dataSelect = Utils.findRequiredViewAsType(source, R.id.select_data_img, "field 'dataSelect'",
                ImageView.class);
        target.divideSelect = Utils.findRequiredViewAsType(source, R.id.select_divide_img, "field 'divideSelect'",
                ImageView.class);
        target.fourSelect = Utils.findRequiredViewAsType(source, R.id.select_four_img, "field 'fourSelect'",
                ImageView.class);
        // The close view is bound only for its click and has no field on the window, yet it is
        // kept so unbind can clear its listener.
        view = Utils.findRequiredView(source, R.id.layout_close, "method 'onCloseClick'");
        layoutCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCloseClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind finds target null and throws, so each binding can be cleared once.
        ChangeLayoutPopWindow target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.layout1 = null;
        target.layout2 = null;
        target.layout3 = null;
        target.buttonOk = null;
        target.dataSelect = null;
        target.divideSelect = null;
        target.fourSelect = null;

        // Removing the listeners drops their hold on the window, letting it be collected even if
        // the views outlive it.
        layout1View.setOnClickListener(null);
        layout1View = null;
        layout2View.setOnClickListener(null);
        layout2View = null;
        layout3View.setOnClickListener(null);
        layout3View = null;
        buttonOkView.setOnClickListener(null);
        buttonOkView = null;
        layoutCloseView.setOnClickListener(null);
        layoutCloseView = null;
    }
}
