/*
 * Binds each Project to an item_project row: its name on one line, and on the other its code,
 * region and formatted creation time, joined by two spaces.
 */
package com.my.jingtanyun.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.my.jingtanyun.R;
import com.my.jingtanyun.model.Project;
import com.my.jingtanyun.utils.CommonUtils;

import java.util.List;

/**
 * 项目列表: 名称, 编号/地区/创建时间
 */
public class ProjectAdapter extends RecyclerView.Adapter<ProjectAdapter.ViewHolder> {

    /**
     * Kept by reference; ProjectList refills this same list and then notifies the adapter.
     */
    private final List<Project> list;

    public ProjectAdapter(List<Project> list) {
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_project, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Project project = list.get(position);
        holder.tvName.setText(project.getName());
        StringBuilder info = new StringBuilder();
        // The code is skipped when null or empty, but the region only when null, so an empty
        // region still adds its separator.
        if (project.getCode() != null && project.getCode().length() > 0) {
            info.append(project.getCode()).append("  ");
        }
        if (project.getRegion() != null) {
            info.append(project.getRegion()).append("  ");
        }
        if (project.getTable_insert_date() != null) {
            // Formatted with CommonUtils.format1; a null insert date adds nothing.
            info.append(CommonUtils.format1.format(project.getTable_insert_date()));
        }
        // trim drops the trailing separator when the later parts are missing, e.g. code "A1" and
        // region "X" with no date give "A1  X".
        holder.tvInfo.setText(info.toString().trim());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvInfo;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvInfo = itemView.findViewById(R.id.tv_info);
        }
    }
}
