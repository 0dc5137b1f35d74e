/*
 * Binds the project list screen's widgets from a view tree into ProjectList's fields and sends
 * clicks on the back icon, the right icon and the add-project row to target.onViewClicked. The
 * title, right-hand text, list, image, default-state layout, refresh layout and button label are
 * bound as fields only. unbind nulls every field and detaches the three click listeners, and it
 * throws if called a second time.
 */
package com.my.jingtanyun.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.my.jingtanyun.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ProjectList_ViewBinding implements Unbinder {
  private ProjectList target;

  /**
   * References kept so that unbind can remove the click listeners after the activity's fields have
   * been nulled.
   */
  private View viewIvBack;

  private View viewIvRight;

  private View viewRlAddProject;

  /**
   * Resolves views from the window's decor view, so the content view must already be set.
   */
  public ProjectList_ViewBinding(ProjectList target) {
    this(target, target.getWindow().getDecorView());
  }

  public ProjectList_ViewBinding(final ProjectList target, View source) {
    this.target = target;

    View view;
    // Missing ids throw IllegalStateException during construction, so the layout must contain
    // every id bound here.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All three clickable views share onViewClicked and are told apart by the view passed in.
        // Debouncing can drop a tap that arrives while another click is still pending.
        target.onViewClicked(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.edRight = Utils.findRequiredViewAsType(source, R.id.ed_right, "field 'edRight'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_right, "field 'ivRight' and method 'onViewClicked'");
    target.ivRight = Utils.castView(view, R.id.iv_right, "field 'ivRight'", ImageView.class);
    viewIvRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.idImg = Utils.findRequiredViewAsType(source, R.id.id_img, "field 'idImg'", ImageView.class);
    target.relativeDefaultx = Utils.findRequiredViewAsType(source, R.id.relative_defaultx, "field 'relativeDefaultx'", RelativeLayout.class);
    target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srlRefresh'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_add_project, "field 'rlAddProject' and method 'onViewClicked'");
    target.rlAddProject = Utils.castView(view, R.id.rl_add_project, "field 'rlAddProject'", RelativeLayout.class);
    viewRlAddProject = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Bound with findRequiredView and no cast, so the layout may use any view type for this id.
    target.rlAddProjectSpec = Utils.findRequiredView(source, R.id.rl_add_project_spec, "field 'rlAddProjectSpec'");
    target.tvBtn = Utils.findRequiredViewAsType(source, R.id.tv_btn, "field 'tvBtn'", TextView.class);
  }

  @Override
  public void unbind() {
    ProjectList target = this.target;
    // A second call finds target already null and throws, because the field is cleared before the
    // teardown.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.edRight = null;
    target.ivRight = null;
    target.rvList = null;
    target.idImg = null;
    target.relativeDefaultx = null;
    target.srlRefresh = null;
    target.rlAddProject = null;
    target.rlAddProjectSpec = null;
    target.tvBtn = null;

    // Listeners are cleared so the views no longer hold the anonymous listeners that capture the
    // activity.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewIvRight.setOnClickListener(null);
    viewIvRight = null;
    viewRlAddProject.setOnClickListener(null);
    viewRlAddProject = null;
  }
}
