/*
 * Looks up the edit-project screen's views in a root view, stores them in the
 * EditProjectInfoActivity fields, and sends clicks on the back icon, the region row and the
 * next-step button to the activity's single onViewClicked handler. Every lookup is required, so
 * the constructor must run after the layout is in place. unbind reverses each assignment and may
 * be called only once.
 */
package com.my.jingtanyun.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kproduce.roundcorners.RoundButton;
import com.my.jingtanyun.R;

public class EditProjectInfoActivity_ViewBinding implements Unbinder {
  private EditProjectInfoActivity target;

  /**
   * Kept apart from the typed fields so that unbind can still detach the click listener after the
   * activity's own field has been nulled.
   */
  private View ivBackView;

  private View lselectRegionView;

  private View rbNextStepView;

  public EditProjectInfoActivity_ViewBinding(EditProjectInfoActivity target) {
    // With no source given, the activity's decor view is the search root, so any id in the
    // activity's window can be found.
    this(target, target.getWindow().getDecorView());
  }

  public EditProjectInfoActivity_ViewBinding(final EditProjectInfoActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws when the id is absent, so a layout without iv_back stops binding
    // here rather than leaving a null field.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // The anonymous listener captures target, which keeps the activity reachable from this view
    // until unbind removes the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.projectName = Utils.findRequiredViewAsType(source, R.id.name, "field 'projectName'", EditText.class);
    target.projectCode = Utils.findRequiredViewAsType(source, R.id.code, "field 'projectCode'", EditText.class);
    target.projectDesignUnits = Utils.findRequiredViewAsType(source, R.id.design_units, "field 'projectDesignUnits'", TextView.class);
    target.projectDirector = Utils.findRequiredViewAsType(source, R.id.director, "field 'projectDirector'", EditText.class);
    target.projectContact = Utils.findRequiredViewAsType(source, R.id.contact, "field 'projectContact'", EditText.class);
    target.region = Utils.findRequiredViewAsType(source, R.id.region, "field 'region'", TextView.class);
    // Both radio buttons are stored so the activity can read which closed-management choice is
    // checked.
    target.closedManagementYse = Utils.findRequiredViewAsType(source, R.id.closed_management_yes, "field 'closedManagementYse'", RadioButton.class);
    target.closedManagementNo = Utils.findRequiredViewAsType(source, R.id.closed_management_no, "field 'closedManagementNo'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.select_region, "field 'lselectRegion' and method 'onViewClicked'");
    target.lselectRegion = Utils.castView(view, R.id.select_region, "field 'lselectRegion'", LinearLayout.class);
    lselectRegionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.next_step, "field 'rbNextStep' and method 'onViewClicked'");
    target.rbNextStep = Utils.castView(view, R.id.next_step, "field 'rbNextStep'", RoundButton.class);
    rbNextStepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    EditProjectInfoActivity target = this.target;
    // Clearing this.target first makes a second unbind call fail here instead of touching fields
    // that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.projectName = null;
    target.projectCode = null;
    target.projectDesignUnits = null;
    target.projectDirector = null;
    target.projectContact = null;
    target.region = null;
    target.closedManagementYse = null;
    target.closedManagementNo = null;
    target.lselectRegion = null;
    target.rbNextStep = null;

    // Removing each listener drops the activity reference that the listener captured.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    lselectRegionView.setOnClickListener(null);
    lselectRegionView = null;
    rbNextStepView.setOnClickListener(null);
    rbNextStepView = null;
  }
}
