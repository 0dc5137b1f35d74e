/*
 * Fills item_help rows from a caller-owned list of string arrays, one row per array.
 */
package com.my.jingtanyun.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.my.jingtanyun.R;

import java.util.List;

/**
 * 帮助列表: 每项为 {问题, 解答}
 */
public class HelpAdapter extends RecyclerView.Adapter<HelpAdapter.ViewHolder> {

    /**
     * Kept by reference, so after changing the list the caller must notify this adapter.
     */
    private final List<String[]> list;

    public HelpAdapter(List<String[]> list) {
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_help, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Each array needs at least two elements; a shorter one throws
        // ArrayIndexOutOfBoundsException when its row is bound.
        holder.tvQuestion.setText(list.get(position)[0]);
        holder.tvAnswer.setText(list.get(position)[1]);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvQuestion;
        TextView tvAnswer;

        /**
         * Views are looked up once per holder and reused each time the row is recycled.
         */
        ViewHolder(View itemView) {
            super(itemView);
            tvQuestion = itemView.findViewById(R.id.tv_question);
            tvAnswer = itemView.findViewById(R.id.tv_answer);
        }
    }
}
