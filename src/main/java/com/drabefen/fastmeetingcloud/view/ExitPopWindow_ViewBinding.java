/*
 * Connects ExitPopWindow's message text, two buttons and two containers to the inflated views,
 * routes clicks on the right and left buttons to onExitClick and onCancelClick, and undoes this in
 * unbind.
 */
package com.drabefen.fastmeetingcloud.view;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drabefen.fastmeetingcloud.R;

public class ExitPopWindow_ViewBinding implements Unbinder {

    private ExitPopWindow target;

    private View exitButtonView;
    private View cancelButtonView;

    public ExitPopWindow_ViewBinding(ExitPopWindow target, View source) {
        this.target = target;

        View view;
        target.msgTextView = Utils.findRequiredViewAsType(source, R.id.msg_textview, "field 'msgTextView'",
                TextView.class);
        // findRequiredView throws if the id is missing; the view is stored separately so unbind
        // can remove its debounced click listener.
        view = Utils.findRequiredView(source, R.id.right_button, "field 'exitButton' and method 'onExitClick'");
        target.exitButton = Utils.castView(view, R.id.right_button, "field 'exitButton'", Button.class);
        exitButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onExitClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.left_button, "field 'cancelButton' and method 'onCancelClick'");
        target.cancelButton = Utils.castView(view, R.id.left_button, "field 'cancelButton'", Button.class);
        cancelButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCancelClick(p0);
            }
        });
        // The containers get no click listener here; the window sets its own touch listener on
        // them in initListeners, and unbind does not remove it.
        target.containerLinearLayout = Utils.findRequiredViewAsType(source, R.id.parent_container,
                "field 'containerLinearLayout'", LinearLayout.class);
        target.exitViewContainer = Utils.findRequiredViewAsType(source, R.id.exit_view_container,
                "field 'exitViewContainer'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // Throws on a second unbind, since target is cleared on the first.
        ExitPopWindow target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.msgTextView = null;
        target.exitButton = null;
        target.cancelButton = null;
        target.containerLinearLayout = null;
        target.exitViewContainer = null;

        // Only the two buttons carry listeners set here, so only they are cleared, which releases
        // the listeners' reference to the window.
        exitButtonView.setOnClickListener(null);
        exitButtonView = null;
        cancelButtonView.setOnClickListener(null);
        cancelButtonView = null;
    }
}
