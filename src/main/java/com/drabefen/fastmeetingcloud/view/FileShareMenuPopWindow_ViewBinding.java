/*
 * Connects FileShareMenuPopWindow's three buttons to the inflated views and routes their clicks,
 * plus clicks on the background view, to the window's handlers. unbind removes the four listeners
 * and nulls the button fields.
 */
package com.drabefen.fastmeetingcloud.view;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drabefen.fastmeetingcloud.R;

public class FileShareMenuPopWindow_ViewBinding implements Unbinder {

    private FileShareMenuPopWindow target;

    private View buttonViewView;
    private View buttonShareView;
    private View buttonCancelView;
    private View backgroundView;

    public FileShareMenuPopWindow_ViewBinding(FileShareMenuPopWindow target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws with the quoted description when the id is missing or the
        // view is not a Button, so a mismatched layout fails at bind time.
        view = Utils.findRequiredView(source, R.id.button_file_view, "field 'buttonView' and method 'onViewClick'");
        target.buttonView = Utils.castView(view, R.id.button_file_view, "field 'buttonView'", Button.class);
        buttonViewView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.button_file_share, "field 'buttonShare' and method 'onShareClick'");
        target.buttonShare = Utils.castView(view, R.id.button_file_share, "field 'buttonShare'", Button.class);
        buttonShareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onShareClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.button_file_share_cancel, "field 'buttonCancel' and method 'onCancelClick'");
        target.buttonCancel = Utils.castView(view, R.id.button_file_share_cancel, "field 'buttonCancel'", Button.class);
        buttonCancelView = view;
        // onCancelClick and onBackGroundClick take no argument, so these two listeners drop the
        // clicked view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCancelClick();
            }
        });
        // The background view has no field on the window; it is kept here only so unbind can clear
        // its listener.
        view = Utils.findRequiredView(source, R.id.popwindow_background, "method 'onBackGroundClick'");
        backgroundView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackGroundClick();
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind finds target null and throws.
        FileShareMenuPopWindow target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.buttonView = null;
        target.buttonShare = null;
        target.buttonCancel = null;

        // Clearing all four listeners drops their reference to the window, so it can be collected
        // while the views remain.
        buttonViewView.setOnClickListener(null);
        buttonViewView = null;
        buttonShareView.setOnClickListener(null);
        buttonShareView = null;
        buttonCancelView.setOnClickListener(null);
        buttonCancelView = null;
        backgroundView.setOnClickListener(null);
        backgroundView = null;
    }
}
