/*
 * Shows help entries from a string array, each split at its first bar into question and answer and
 * filtered by the search box, and lets the user send feedback. loadData rebuilds the shared
 * helpList in place and notifies the adapter that holds the same list; it runs on start, on the
 * search button and on pull-to-refresh. Feedback is typed into a dialog that stays open on empty
 * input, then posted as JSON with the loading dialog shown until either callback dismisses it.
 */
package com.my.jingtanyun.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.model.Response;
import com.my.jingtanyun.R;
import com.my.jingtanyun.adapter.HelpAdapter;
import com.my.jingtanyun.base.BaseActivity;
import com.my.jingtanyun.model.Result;
import com.my.jingtanyun.utils.StringUtil;
import com.my.jingtanyun.utils.ViewUtils;
import com.my.jingtanyun.utils.okgo.OkClient;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 帮助与反馈: 帮助条目("问题|解答")按关键字搜索, 意见反馈提交到云端
 */
public class HelpAndFeedbackActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.ed_search)
    EditText edSearch;
    @BindView(R.id.search_view)
    LinearLayout lSearchView;
    @BindView(R.id.srl_refresh)
    SmartRefreshLayout srlRefresh;
    @BindView(R.id.rv_list)
    RecyclerView rvList;

    /**
     * Final and handed to the adapter once, so it must be cleared and refilled rather than
     * replaced.
     */
    private final List<String[]> helpList = new ArrayList<>();
    private HelpAdapter adapter;

    @Override
    public int initLayout() {
        return R.layout.activity_help_and_feedback;
    }

    @Override
    public void initData() {
        rvList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new HelpAdapter(helpList);
        rvList.setAdapter(adapter);
        srlRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadData();
                // loadData runs synchronously, so the refresh indicator can be closed right after
                // it returns.
                refreshLayout.finishRefresh();
            }
        });
        loadData();
    }

    //按搜索框的关键字筛选, 关键字为空时显示全部
    private void loadData() {
        String keyword = edSearch.getText().toString().trim();
        helpList.clear();
        for (String item : getResources().getStringArray(R.array.help_entries)) {
            // The limit of 2 splits only at the first bar, so "Q|A|B" gives ["Q", "A|B"]. An item
            // without a bar gives one element, and entry[1] is read whenever the keyword is not
            // empty.
            String[] entry = item.split("\\|", 2);
            // Case-sensitive substring match on either part; an empty keyword keeps every entry.
            if (keyword.isEmpty() || entry[0].contains(keyword) || entry[1].contains(keyword)) {
                helpList.add(entry);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @OnClick({R.id.iv_back, R.id.tv_search, R.id.feedback})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_search:
                loadData();
                break;
            case R.id.feedback:
                showFeedbackDialog();
                break;
        }
    }

    private void showFeedbackDialog() {
        View layout = getLayoutInflater().inflate(R.layout.dialog_feedback, null);
        final EditText edFeedback = layout.findViewById(R.id.ed_feedback);
        // Null listeners still make the builder add both buttons; the positive one is rewired
        // below after show, because getButton has no button to return before the dialog is shown.
        final AlertDialog dialog = new AlertDialog.Builder(context).setTitle(R.string.feedback).setView(layout)
                .setNegativeButton(R.string.feedback_cancel, null)
                .setPositiveButton(R.string.feedback_submit, null).show();
        //自己处理提交, 内容为空时对话框不关闭
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = edFeedback.getText().toString().trim();
                if (StringUtil.isEmpty(content)) {
                    ViewUtils.makeToast(context, "请输入反馈内容", 1000);
                    return;
                }
                // Closed only after the content passes the check, so an empty submit keeps the
                // typed state and the dialog open.
                dialog.dismiss();
                submitFeedback(content);
            }
        });
    }

    private void submitFeedback(String content) {
        JSONObject obj = new JSONObject();
        obj.put("content", content);
        loadingDialog.show();
        // Object.class is passed as the data type because only the message of the result is read.
        OkClient.getInstance().post("http://api.example:80/api/User/feedback", obj, new OkClient.EntityCallBack<Result<Object>, Object>(context, Object.class) {
            @Override
            public void onSuccess(Response<Result<Object>> response) {
                loadingDialog.dismiss();
                // The server's message is shown as-is; the result code is not checked on this
                // path.
                ViewUtils.makeToast(context, response.body().getMsg(), 1000);
            }

            @Override
            public void onError(Response<Result<Object>> response) {
                loadingDialog.dismiss();
                ViewUtils.makeToast(context, "提交失败", 1000);
            }
        });
    }
}
