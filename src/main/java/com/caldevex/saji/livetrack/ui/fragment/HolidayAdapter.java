/*
 * Adapts a list of Holiday objects to a RecyclerView. Each row is inflated from holiday_row, its
 * ViewHolder looks up the date and name TextViews once, and each bind copies the holiday at that
 * position into them.
 */
package com.caldevex.saji.livetrack.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldevex.saji.livetrack.R;
import com.caldevex.saji.livetrack.model.Holiday;

import java.util.List;

/**
 * One row per holiday, showing its date and name as the server sent them.
 */
public class HolidayAdapter extends RecyclerView.Adapter<HolidayAdapter.ViewHolder> {

    /**
     * The row count and the binding both read this list, so the adapter shows as many rows as the
     * list holds.
     */
    List<Holiday> holidays;

    public HolidayAdapter(List<Holiday> holidays) {
        // The caller's list is kept by reference. Changes made to it later reach the screen only
        // once RecyclerView is told to rebind.
        this.holidays = holidays;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. Passing the parent
        // still gives the row its layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.holiday_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Holiday holiday = holidays.get(position);
        holder.tv_holiday_date.setText(holiday.getHolidaydate());
        holder.tv_holiday_name.setText(holiday.getHolidayname());
    }

    @Override
    public int getItemCount() {
        return holidays.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_holiday_date, tv_holiday_name;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_holiday_date = (TextView) itemView.findViewById(R.id.tv_holiday_date);
            tv_holiday_name = (TextView) itemView.findViewById(R.id.tv_holiday_name);
        }
    }
}
