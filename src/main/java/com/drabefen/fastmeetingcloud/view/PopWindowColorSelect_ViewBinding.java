/*
 * Connects the close control and eight color buttons of a color-selection popup to handler methods
 * on the target, and takes those connections down again. The constructor looks each view up in
 * source, keeps it in a field and attaches a debouncing listener that forwards the click, with the
 * pressed view, to the target. unbind later clears every listener and field, and it works once: a
 * second call finds target null and throws.
 */
package com.drabefen.fastmeetingcloud.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drabefen.fastmeetingcloud.R;

public class PopWindowColorSelect_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings are gone, which is how
   * unbind refuses a second call.
   */
  private PopWindowColorSelect target;

  private View view7f0800ce;

  private View view7f08008e;

  private View view7f080083;

  private View view7f080084;

  private View view7f080087;

  private View view7f080085;

  private View view7f080086;

  private View view7f080082;

  private View view7f080081;

  /**
   * findRequiredView throws IllegalStateException, quoting the handler text, when an id is absent
   * from source, so binding stops at the first missing view and the buttons after it get no
   * listener.
   */
  public PopWindowColorSelect_ViewBinding(final PopWindowColorSelect target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.layout_close, "method 'onCloseClick'");
    view7f0800ce = view;
    // The debouncing listener ignores further clicks on any debouncing listener until the main
    // thread has handled the previous one, so a quick double tap reaches onCloseClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCloseClick(clicked);
      }
    });
    // All eight color buttons share onColorClick and pass the clicked view, so the target can only
    // tell the colors apart from that argument.
    view = Utils.findRequiredView(source, R.id.rb_black, "method 'onColorClick'");
    view7f080083 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onColorClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_gray, "method 'onColorClick'");
    view7f080084 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onColorClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_blue, "method 'onColorClick'");
    view7f080087 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onColorClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_blue2, "method 'onColorClick'");
    view7f080085 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onColorClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_green, "method 'onColorClick'");
    view7f080086 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onColorClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_yellow, "method 'onColorClick'");
    view7f080082 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onColorClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_orange, "method 'onColorClick'");
    view7f080081 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onColorClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_red, "method 'onColorClick'");
    view7f08008e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onColorClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Each listener is detached before its field is dropped, so the views stop holding listeners
    // that reference the target.
    view7f0800ce.setOnClickListener(null);
    view7f0800ce = null;
    view7f080083.setOnClickListener(null);
    view7f080083 = null;
    view7f080084.setOnClickListener(null);
    view7f080084 = null;
    view7f080087.setOnClickListener(null);
    view7f080087 = null;
    view7f080085.setOnClickListener(null);
    view7f080085 = null;
    view7f080086.setOnClickListener(null);
    view7f080086 = null;
    view7f080082.setOnClickListener(null);
    view7f080082 = null;
    view7f080081.setOnClickListener(null);
    view7f080081 = null;
    view7f08008e.setOnClickListener(null);
    view7f08008e = null;
  }
}
