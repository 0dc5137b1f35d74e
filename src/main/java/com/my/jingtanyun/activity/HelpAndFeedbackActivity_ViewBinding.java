/*
 * Connects the help-and-feedback screen's views to HelpAndFeedbackActivity fields and sends clicks
 * on the back icon, the search text and the feedback view to the activity's onViewClicked. It also
 * binds the search box, its container, a SmartRefreshLayout and a RecyclerView. unbind nulls these
 * fields and detaches the three listeners, and it throws if it is called a second time.
 */
package com.my.jingtanyun.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.my.jingtanyun.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class HelpAndFeedbackActivity_ViewBinding implements Unbinder {
  private HelpAndFeedbackActivity target;

  private View ivBackView;

  private View tvSearchView;

  /**
   * Holds the feedback view only so its listener can be removed; no activity field is assigned for
   * it.
   */
  private View feedbackView;

  public HelpAndFeedbackActivity_ViewBinding(HelpAndFeedbackActivity target) {
    // The decor view serves as the lookup root when no explicit source view is passed.
    this(target, target.getWindow().getDecorView());
  }

  public HelpAndFeedbackActivity_ViewBinding(final HelpAndFeedbackActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // tv_search is both stored as a TextView and given a click listener, so the cast below must
    // succeed or binding throws.
    view = Utils.findRequiredView(source, R.id.tv_search, "field 'tvSearch' and method 'onViewClicked'");
    target.tvSearch = Utils.castView(view, R.id.tv_search, "field 'tvSearch'", TextView.class);
    tvSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.edSearch = Utils.findRequiredViewAsType(source, R.id.ed_search, "field 'edSearch'", EditText.class);
    target.lSearchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'lSearchView'", LinearLayout.class);
    target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srlRefresh'", SmartRefreshLayout.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    // The description names only the method, because this view is bound for clicks and is not
    // stored on the activity.
    view = Utils.findRequiredView(source, R.id.feedback, "method 'onViewClicked'");
    feedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HelpAndFeedbackActivity target = this.target;
    // A second unbind finds target null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tvSearch = null;
    target.edSearch = null;
    target.lSearchView = null;
    target.srlRefresh = null;
    target.rvList = null;

    // Listeners are removed because each anonymous listener captures the activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvSearchView.setOnClickListener(null);
    tvSearchView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
  }
}
