/*
 * Shows one card per ApprovedLeave entry with its department name, half-day count and full-day
 * count, and opens Fragment_LeaveList through an Intent when a card is tapped. The constructor
 * keeps the caller's list object itself, and getItemCount and every bind read that same list. A
 * tap sends the tapped entry's name, both counts and department code to the new screen as Intent
 * extras.
 */
package com.caldevex.saji.livetrack.livetrack_mvc.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldevex.saji.livetrack.R;
import com.caldevex.saji.livetrack.database.LocalDatabase;
import com.caldevex.saji.livetrack.database.MyApplication;
import com.caldevex.saji.livetrack.livetrack_mvc.model.ApprovedLeave;
import com.caldevex.saji.livetrack.livetrack_mvc.ui.callback.Notification.INotifcationMasterCOntrollerCallback;
import com.caldevex.saji.livetrack.livetrack_mvc.ui.callback.leavdepartment.ILeaveDepartmentMasterCallBack;
import com.caldevex.saji.livetrack.livetrack_mvc.ui.fragment.Fragment_LeaveList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LeaveDashBoardAdapter extends RecyclerView.Adapter<LeaveDashBoardAdapter.MyViewHolder>{
    View itemView;
    private INotifcationMasterCOntrollerCallback mCallBack;
    private List<ApprovedLeave> mDeptLeaveCount = new ArrayList<>();

    LocalDatabase mDb = MyApplication.mDb;

    ILeaveDepartmentMasterCallBack mCallback;

    private Handler mHandler = new Handler();
    private HashMap<String, Runnable> mPendingRunnables = new HashMap<>();

    Context mContect;
    SharedPreferences sPref;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView DepName,HalfdayCount,FullDaycount;
        LinearLayout lyt_dept_leave;

        public MyViewHolder(View v) {
            super(v);

            DepName = (TextView) v.findViewById(R.id.dep_name);
            HalfdayCount = (TextView) v.findViewById(R.id.tv_halfDay);
            FullDaycount = (TextView) v.findViewById(R.id.tv_fullDay);
            lyt_dept_leave = (LinearLayout)v.findViewById(R.id.lyt_dept_leave);
        }
    }

    /**
     * The field points at the caller's list rather than a copy, so later edits to that list reach
     * the screen only after the adapter is notified. A null list throws at the size log below.
     */
    public LeaveDashBoardAdapter(List<ApprovedLeave> approvedlist, ILeaveDepartmentMasterCallBack callBack, Context context) {
        mDeptLeaveCount = approvedlist;
        Log.e("mDeptLeaveCount", mDeptLeaveCount.size()+"**");
        mContect = context;
        mCallback = callBack;

    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_leave_dashboard, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position){

        holder.DepName.setText(mDeptLeaveCount.get(position).getDepartmentname());
        holder.HalfdayCount.setText(mDeptLeaveCount.get(position).getHalfDayCout());
        holder.FullDaycount.setText(mDeptLeaveCount.get(position).getFulldayCount());
        // The department code is stored as a tag on the name view. The click handler does not use
        // this tag; it reads the code again from the list.
        holder.DepName.setTag(mDeptLeaveCount.get(position).getDeptCode());

        // The listener keeps the position from this bind. When tapped, it reads the list entry at
        // that index, so if the list changes without a rebind, it reads whichever entry is there
        // now.
        holder.lyt_dept_leave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(mContect, Fragment_LeaveList.class);

                // The extra keys are fixed strings, repeated letters included, and whatever reads
                // them must use them exactly as spelled here.
                i.putExtra("deptName" ,mDeptLeaveCount.get(position).getDepartmentname());
                i.putExtra("halfdayyy", mDeptLeaveCount.get(position).getHalfDayCout());
                i.putExtra("fulldayyy", mDeptLeaveCount.get(position).getFulldayCount());

                i.putExtra("deptcodee", mDeptLeaveCount.get(position).getDeptCode());

                // The launch uses the context given to the constructor, not the parent view's
                // context.
                mContect.startActivity(i);

            }
        });
    }

    @Override
    public int getItemCount() {
        return mDeptLeaveCount.size();
    }
}
