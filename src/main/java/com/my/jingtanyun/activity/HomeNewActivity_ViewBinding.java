/*
 * Wires the home activity's three buttons to onViewClicked through debouncing listeners. No
 * activity fields are bound, so only the views are kept for unbind. unbind runs once: it nulls
 * target first, so a repeated call throws, then detaches each listener and drops each view.
 */
package com.my.jingtanyun.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.my.jingtanyun.R;

public class HomeNewActivity_ViewBinding implements Unbinder {
  private HomeNewActivity target;

  /**
   * Kept only so unbind can remove its listener; the activity holds no reference to these buttons.
   */
  private View projectListBtnView;

  private View connectDeviceBtnView;

  private View helpBtnView;

  public HomeNewActivity_ViewBinding(HomeNewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HomeNewActivity_ViewBinding(final HomeNewActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.project_list_btn, "method 'onViewClicked'");
    projectListBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.connect_device_btn, "method 'onViewClicked'");
    connectDeviceBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.help_btn, "method 'onViewClicked'");
    helpBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // There are no target fields to clear here, so unlike the other bindings no local copy of
    // target is taken.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    projectListBtnView.setOnClickListener(null);
    projectListBtnView = null;
    connectDeviceBtnView.setOnClickListener(null);
    connectDeviceBtnView = null;
    helpBtnView.setOnClickListener(null);
    helpBtnView = null;
  }
}
