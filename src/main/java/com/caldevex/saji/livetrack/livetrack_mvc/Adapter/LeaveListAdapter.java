/*
 * Binds each leavelist entry to a row showing the employee name, the reason, the department, a
 * leave label and a leave-part caption with a moon image. The leave type code picks both the
 * caption and the image: "F" gives full day, "M" gives first half, and every other value gives
 * second half. The constructor keeps the caller's list, which getItemCount and every bind read
 * directly. Rows get no click handling.
 */
package com.caldevex.saji.livetrack.livetrack_mvc.Adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldevex.saji.livetrack.R;
import com.caldevex.saji.livetrack.database.LocalDatabase;
import com.caldevex.saji.livetrack.database.MyApplication;
import com.caldevex.saji.livetrack.livetrack_mvc.model.leavelist;
import com.caldevex.saji.livetrack.livetrack_mvc.ui.callback.LeaveDashboard.ILeaveListMasterMasterCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LeaveListAdapter extends RecyclerView.Adapter<LeaveListAdapter.MyViewHolder>
         {
    View itemView;
    private List<leavelist> mLeaveList = new ArrayList<>();

    LocalDatabase mDb = MyApplication.mDb;

    ILeaveListMasterMasterCallBack mCallback;

    private Handler mHandler = new Handler();
    private HashMap<String, Runnable> mPendingRunnables = new HashMap<>();

    Context mContect;
    SharedPreferences sPref;



    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView Empname,Leavetype,Reason,department,tv_leave;
        LinearLayout lyt_dept_leave;
        ImageView moon;

        public MyViewHolder(View v) {
            super(v);

            Empname = (TextView) v.findViewById(R.id.emp_name);
            Leavetype = (TextView) v.findViewById(R.id.tv_leavetype);
            Reason = (TextView) v.findViewById(R.id.tv_reason);
            department = (TextView) v.findViewById(R.id.tv_dept);
            tv_leave = (TextView) v.findViewById(R.id.tv_leave);
            moon = (ImageView) v.findViewById(R.id.moon);




        }
    }

    /**
     * Keeps the caller's list itself, not a copy. A null list throws at the size log.
     */
    public LeaveListAdapter(List<leavelist> empleave,  ILeaveListMasterMasterCallBack callBack, Context context) {
        mLeaveList = empleave;
        Log.e("leaveeeeeeee", mLeaveList.size()+"**");
        mContect = context;
        mCallback = callBack;

    }


    @Override
    public LeaveListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.newleave_list, parent, false);

        return new LeaveListAdapter.MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(LeaveListAdapter.MyViewHolder holder, int position) {


        holder.Empname.setText(mLeaveList.get(position).getEmpName());


        holder.Reason.setText(mLeaveList.get(position).getReason());

        holder.department.setText(mLeaveList.get(position).getDeptname());

        // tv_leave shows the raw text from getTypeleavee, while Leavetype below shows a caption
        // worked out from getLeaveType.
        holder.tv_leave.setText(mLeaveList.get(position).getTypeleavee());
        // The match ignores case, so "f" and "F" both mean full day. A null leave type throws
        // here. Every branch sets both the caption and the image, so a recycled row never keeps
        // the earlier entry's values.
        if (mLeaveList.get(position).getLeaveType().equalsIgnoreCase("F")) {
            holder.Leavetype.setText("FULL DAY");
            holder.moon.setBackgroundResource(R.drawable.fullmoon);

        } else if (mLeaveList.get(position).getLeaveType().equalsIgnoreCase("M")) {
            holder.Leavetype.setText("FIRST HALF");
            holder.moon.setBackgroundResource(R.drawable.half1);
        }
        else {
            holder.Leavetype.setText("SECOND HALF");
            holder.moon.setBackgroundResource(R.drawable.secondhalf);
        }

    }


    @Override
    public int getItemCount() {
        // Counts every entry in the held list, whatever its leave type.
        return mLeaveList.size();
    }




}
