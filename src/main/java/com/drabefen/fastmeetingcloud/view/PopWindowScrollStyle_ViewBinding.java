/*
 * Attaches debounced click listeners to the scroll, fix and close views in source, forwarding to
 * onScrollClick, onFixClick and onCloseClick on the target, and removes them on unbind. unbind may
 * run only once after construction; a second call throws because target is already null.
 */
package com.drabefen.fastmeetingcloud.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drabefen.fastmeetingcloud.R;

public class PopWindowScrollStyle_ViewBinding implements Unbinder {
  private PopWindowScrollStyle target;

  private View view7f08007a;

  private View view7f080075;

  private View view7f0800ce;

  /**
   * If any of the three ids is missing, findRequiredView throws IllegalStateException and the
   * views after it stay unbound.
   */
  public PopWindowScrollStyle_ViewBinding(final PopWindowScrollStyle target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.button_scroll, "method 'onScrollClick'");
    view7f08007a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onScrollClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_fix, "method 'onFixClick'");
    view7f080075 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onFixClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_close, "method 'onCloseClick'");
    view7f0800ce = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCloseClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeat call fail at the check above instead of reaching the
    // already-nulled view fields.
    target = null;

    view7f08007a.setOnClickListener(null);
    view7f08007a = null;
    view7f080075.setOnClickListener(null);
    view7f080075 = null;
    view7f0800ce.setOnClickListener(null);
    view7f0800ce = null;
  }
}
