/*
 * Collects a new local project's details and stores it. The region comes from a chooser dialog
 * over a string array loaded in initData. The save button requires a non-empty trimmed name,
 * builds a Project from the inputs, inserts it through the project DAO and returns RESULT_OK.
 */
package com.my.jingtanyun.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.kproduce.roundcorners.RoundButton;
import com.my.jingtanyun.R;
import com.my.jingtanyun.base.BaseActivity;
import com.my.jingtanyun.database.DaoUtilsStore;
import com.my.jingtanyun.model.Project;
import com.my.jingtanyun.utils.StringUtil;
import com.my.jingtanyun.utils.ViewUtils;

import java.util.Date;

/**
 * 新建本地项目
 */
public class EditProjectInfoActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.name)
    EditText projectName;
    @BindView(R.id.code)
    EditText projectCode;
    @BindView(R.id.design_units)
    TextView projectDesignUnits;
    @BindView(R.id.director)
    EditText projectDirector;
    @BindView(R.id.contact)
    EditText projectContact;
    @BindView(R.id.region)
    TextView region;
    @BindView(R.id.closed_management_yes)
    RadioButton closedManagementYse;
    @BindView(R.id.closed_management_no)
    RadioButton closedManagementNo;
    @BindView(R.id.select_region)
    LinearLayout lselectRegion;
    @BindView(R.id.next_step)
    RoundButton rbNextStep;

    /**
     * Loaded once in initData; the dialog shows this array and indexes it by the tapped position,
     * so both must stay the same array.
     */
    private String[] regions;

    @Override
    public int initLayout() {
        return R.layout.activity_edit_project_info;
    }

    @Override
    public void initData() {
        regions = getResources().getStringArray(R.array.regions);
    }

    @OnClick({R.id.iv_back, R.id.select_region, R.id.next_step})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.select_region:
                new AlertDialog.Builder(context).setTitle(R.string.project_region)
                        .setItems(regions, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // which is the tapped item's index in regions, so it always
                                // selects the label the user saw.
                                region.setText(regions[which]);
                            }
                        }).show();
                break;
            case R.id.next_step:
                String name = projectName.getText().toString().trim();
                if (StringUtil.isEmpty(name)) {
                    ViewUtils.makeToast(context, "请输入项目名称", 1000);
                    return;
                }
                Project project = new Project();
                project.setName(name);
                project.setCode(projectCode.getText().toString().trim());
                project.setDesignUnits(projectDesignUnits.getText().toString().trim());
                project.setDirector(projectDirector.getText().toString().trim());
                project.setContact(projectContact.getText().toString().trim());
                // Saved untrimmed, exactly as displayed; if the user never picks a region, it is
                // whatever text the view held from the start.
                project.setRegion(region.getText().toString());
                // Only the yes button is read: 1 when it is checked, otherwise 0, including when
                // neither button is checked.
                project.setClosedManagement(closedManagementYse.isChecked() ? 1 : 0);
                // Every project created on this screen gets type 2.
                project.setType(2);
                // Whole seconds as an int: milliseconds are divided by 1000 and then narrowed,
                // e.g. 12,345,678 ms gives 12,345.
                project.setTime(Long.valueOf(new Date().getTime() / 1000).intValue());
                // The full Date with milliseconds is stored alongside the whole-second value
                // above.
                project.setTable_insert_date(new Date());
                DaoUtilsStore.getInstance().getProjectDaoUtils().insert(project);
                setResult(RESULT_OK);
                finish();
                break;
        }
    }
}
