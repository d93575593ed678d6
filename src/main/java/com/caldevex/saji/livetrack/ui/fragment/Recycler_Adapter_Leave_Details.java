/*
 * Lists Leave_detail rows, each showing its date and a label for its section code. M gives
 * Morning, E gives Evening and F gives Full Day, compared without regard to case.
 */
package com.caldevex.saji.livetrack.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldevex.saji.livetrack.R;
import com.caldevex.saji.livetrack.model.Leave_detail;

import java.util.List;

public class Recycler_Adapter_Leave_Details extends RecyclerView.Adapter<Recycler_Adapter_Leave_Details.ViewHolder> {

    /**
     * Held by reference, so getItemCount reads the list's current size.
     */
    List<Leave_detail> details;

    public Recycler_Adapter_Leave_Details(List<Leave_detail> details) {
        this.details = details;
        Log.e("hghg", details.size() + "");
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_leave_approve, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {


        Leave_detail leaveDetails = details.get(position);
        String  section = leaveDetails.getSection();

        holder.date.setText(leaveDetails.getDate());
        // Any section other than M, E or F sets no text on detail.
        if(section.equalsIgnoreCase("M"))
            holder.detail.setText("Morning");
        else if(section.equalsIgnoreCase("E"))
            holder.detail.setText("Evening");
        else if(section.equalsIgnoreCase("F"))
            holder.detail.setText("Full Day");
    }

    @Override
    public int getItemCount() {
        return details.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView date, detail;

        public ViewHolder(View itemView) {
            super(itemView);
            // The date text view is looked up under the id datee.
            date = (TextView) itemView.findViewById(R.id.datee);
            detail = (TextView) itemView.findViewById(R.id.detail);
        }
    }
}
