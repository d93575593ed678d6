/*
 * Shows a scrolling row of month names covering three years and asks ApprovalFragment for leave
 * counts when one is tapped. Each bind tags the row with its month number from 1 to 12 and tints
 * the background green when the row's name matches monthString. The text is white only for the
 * last tapped row. A tap stores the position in row_index, rebinds all rows and calls
 * requestForLeaveCount with the tag and the year of that block: p_year for positions 0 to 11, year
 * for 12 to 23 and n_year for 24 to 35.
 */
package com.caldevex.saji.livetrack.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldevex.saji.livetrack.R;
import com.caldevex.saji.livetrack.model.Leave;

import java.util.List;

public class Recycler_Month_Adapter extends RecyclerView.Adapter<Recycler_Month_Adapter.ViewHolder> {

    /**
     * Position of the last tapped row. The value -1 means none, so every row starts with black
     * text.
     */
    private int row_index = -1;
    private int selectedPos = -1;
    String monthString;
    List<String[]> months;
    int year, p_year, n_year;
    List<String> events;
    List<Leave> leave;
    ApprovalFragment approvalFragment;

    public Recycler_Month_Adapter(List<String[]> months, int year, ApprovalFragment approvalFragment, String month) {

        this.approvalFragment = approvalFragment;
        this.monthString = month;
        this.months = months;
        this.year = year;
        // Years used for the first and third blocks of twelve rows, fixed when the adapter is
        // created.
        p_year = year - 1;
        n_year = year + 1;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_month_view, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.tv_month0.setSelected(selectedPos == position);

        String month_name = months.get(position)[0];
        holder.tv_month0.setText(months.get(position)[0]);


        // Rows cover three years (previous, current, next); tag holds the month number 1-12
        if (position < 12) {
            holder.tv_month0.setTag(position + 1);
        } else if (position < 24) {
            // For position 14 the tag is 3, and a tap there falls in the middle block, so the call
            // becomes requestForLeaveCount(3, year).
            holder.tv_month0.setTag(position + 1 - 12);
        } else if (position < 36) {
            holder.tv_month0.setTag(position + 1 - 24);
        }

        // The match is by name only, so with monthString "March" the March row in each of the
        // three years turns green.
        if (month_name.equalsIgnoreCase(monthString)) {
            holder.tv_month0.setBackgroundColor(approvalFragment.getContext().getResources()
                    .getColor(R.color.green));
        } else {
            holder.tv_month0.setBackgroundColor(approvalFragment.getContext().getResources()
                    .getColor(R.color.colorPrimary));
        }

        if (row_index == position) {
            holder.tv_month0.setTextColor(approvalFragment.getContext().getResources().getColor(R.color.white));
        } else {
            holder.tv_month0.setTextColor(approvalFragment.getContext().getResources().getColor(R.color.black));
        }

        holder.tv_month0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured at bind time. notifyDataSetChanged rebinds every
                // row, so the previously tapped row turns black and this one turns white.
                row_index = position;
                notifyDataSetChanged();

                if (position < 12) {
                    // The month number comes back from the tag set during binding, parsed from its
                    // string form.
                    approvalFragment.requestForLeaveCount(Integer.parseInt(holder.tv_month0.getTag().toString()), p_year);

                } else if (position > 11 && position < 24) {
                    approvalFragment.requestForLeaveCount(Integer.parseInt(holder.tv_month0.getTag().toString()), year);

                } else if (position > 23 && position < 36) {
                    approvalFragment.requestForLeaveCount(Integer.parseInt(holder.tv_month0.getTag().toString()), n_year);

                }
            }
        });

    }


    @Override
    public int getItemCount() {
        return months.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_month0;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_month0 = (TextView) itemView.findViewById(R.id.tv_month0);
        }
    }
}
