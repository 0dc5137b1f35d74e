/*
 * Shows stored projects whose TYPE column is 2 in a pull-to-refresh list, highest row id first.
 * When there are none, it swaps the list for a placeholder layout. The list object is shared with
 * ProjectAdapter, so loadData refills it in place and notifies the adapter. loadData runs on every
 * onResume and on each refresh. The back icon closes the screen, the right icon starts a refresh,
 * and the add row opens EditProjectInfoActivity.
 */
package com.my.jingtanyun.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.my.jingtanyun.R;
import com.my.jingtanyun.adapter.ProjectAdapter;
import com.my.jingtanyun.base.BaseActivity;
import com.my.jingtanyun.database.DaoUtilsStore;
import com.my.jingtanyun.model.Project;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目列表: 本地项目(type 2)
 */
public class ProjectList extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ed_right)
    TextView edRight;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.id_img)
    ImageView idImg;
    @BindView(R.id.relative_defaultx)
    RelativeLayout relativeDefaultx;
    @BindView(R.id.srl_refresh)
    SmartRefreshLayout srlRefresh;
    @BindView(R.id.rl_add_project)
    RelativeLayout rlAddProject;
    @BindView(R.id.rl_add_project_spec)
    View rlAddProjectSpec;
    @BindView(R.id.tv_btn)
    TextView tvBtn;

    /**
     * Final and handed to the adapter in initData, so it must be changed in place rather than
     * replaced, or the adapter would keep showing the old list.
     */
    private final List<Project> projectList = new ArrayList<>();
    private ProjectAdapter adapter;

    @Override
    public int initLayout() {
        return R.layout.activity_project_list;
    }

    @Override
    public void initData() {
        // Runs from BaseActivity.onCreate after the views are bound and before onResume, so
        // adapter already exists when loadData first runs.
        rvList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ProjectAdapter(projectList);
        rvList.setAdapter(adapter);
        srlRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadData();
                // loadData finishes synchronously, so the refresh indicator can be closed as soon
                // as it returns.
                refreshLayout.finishRefresh();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume picks up a project added in EditProjectInfoActivity when the
        // user comes back.
        loadData();
    }

    private void loadData() {
        projectList.clear();
        projectList.addAll(DaoUtilsStore.getInstance().getProjectDaoUtils()
                .queryByNativeSql("where TYPE = ? order by _id desc", new String[]{"2"}));
        adapter.notifyDataSetChanged();
        boolean empty = projectList.isEmpty();
        // Exactly one of placeholder and list is visible: an empty result shows relativeDefaultx
        // and hides rvList.
        relativeDefaultx.setVisibility(empty ? View.VISIBLE : View.GONE);
        rvList.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    @OnClick({R.id.iv_back, R.id.iv_right, R.id.rl_add_project})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_right:
                // autoRefresh triggers the listener set in initData, which reloads and closes the
                // indicator.
                srlRefresh.autoRefresh();
                break;
            case R.id.rl_add_project:
                startActivity(new Intent(context, EditProjectInfoActivity.class));
                break;
        }
    }
}
