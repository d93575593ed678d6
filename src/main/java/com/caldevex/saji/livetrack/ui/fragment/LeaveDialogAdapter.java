/*
 * Shows a list of leave dates, each with a checkbox bound to its model's flag, and lets the caller
 * read the ticked state back. onBindViewHolder sets each checkbox from the flag and writes every
 * change back into the same model object. getData returns the list the adapter was given, so the
 * caller sees the user's choices there. The constructor also reads the rep code from the first row
 * of the local user table.
 */
package com.caldevex.saji.livetrack.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.caldevex.saji.livetrack.R;
import com.caldevex.saji.livetrack.database.LocalDatabase;
import com.caldevex.saji.livetrack.database.MyApplication;
import com.caldevex.saji.livetrack.model.ApproveCancelModel;

import java.util.List;

public class LeaveDialogAdapter extends RecyclerView.Adapter<LeaveDialogAdapter.MyViewHolder> {

    /**
     * Read from the application-wide static when the adapter is constructed, so MyApplication.mDb
     * must already be set by then.
     */
    LocalDatabase mDb = MyApplication.mDb;
    List<ApproveCancelModel> approveCancelModels;

    View itemView;
    String rep_code, reason;

    SharedPreferences sPref;
    Activity activity;

    public LeaveDialogAdapter(List<ApproveCancelModel> approveCancelModels, Activity activity) {
        this.approveCancelModels = approveCancelModels;
        this.activity = activity;

        sPref = activity.getSharedPreferences("FSCODE", Context.MODE_PRIVATE);

        List<String[]> filteritems = mDb.getData("SELECT  RepCode FROM Tbl_UserInfo");
        // Tbl_UserInfo must hold at least one row; get(0) on an empty result throws
        // IndexOutOfBoundsException.
        rep_code = filteritems.get(0)[0];
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvDate;
        CheckBox chkDate;


        public MyViewHolder(View v) {
            super(v);
            tvDate = (TextView) v.findViewById(R.id.tvDate);
            chkDate = (CheckBox) v.findViewById(R.id.chkDate);

        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_leave, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final ApproveCancelModel approveCancelModel = approveCancelModels.get(position);
        holder.tvDate.setText(approveCancelModel.getD_date());
        // A recycled row still carries the earlier row's listener and tick: drop the listener
        // before showing this row's own flag.
        holder.chkDate.setOnCheckedChangeListener(null);
        // Only the exact string "1" counts as ticked; "0", null or any other flag value shows
        // unchecked.
        holder.chkDate.setChecked("1".equals(approveCancelModel.getFlag()));

        holder.chkDate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Ticking stores "1" and unticking stores "0" directly in the bound model, so the
                // choice survives scrolling and is visible through getData.
                if (holder.chkDate.isChecked()) {
                    approveCancelModel.setFlag("1");
                } else {
                    approveCancelModel.setFlag("0");
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return approveCancelModels.size();
    }

    /**
     * Returns the same list instance that was passed to the constructor, with the flags as edited
     * in the rows.
     */
    public List<ApproveCancelModel> getData() {
        return approveCancelModels;
    }
}
