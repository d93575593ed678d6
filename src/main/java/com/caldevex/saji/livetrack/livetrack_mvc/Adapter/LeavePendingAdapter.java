/*
 * Shows leave requests as cards with the employee, dates, leave type and duration, and lets the
 * user approve or reject the ones still waiting for action. The status string decides which block
 * is visible. Both actions go through IPendingListMasterCallBack with the item's employee code,
 * date, created date and serial number. Rejecting first opens a dialog that requires a non-empty
 * reason, which goes to rejectleave as a fifth argument. The adapter reads the caller's list by
 * the position captured at bind time.
 */
package com.caldevex.saji.livetrack.livetrack_mvc.Adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.caldevex.saji.livetrack.R;
import com.caldevex.saji.livetrack.database.LocalDatabase;
import com.caldevex.saji.livetrack.database.MyApplication;
import com.caldevex.saji.livetrack.livetrack_mvc.model.pendingleavelist;
import com.caldevex.saji.livetrack.livetrack_mvc.ui.callback.pendingleavelist_emp.IPendingListMasterCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LeavePendingAdapter extends RecyclerView.Adapter<LeavePendingAdapter.MyViewHolder>{
    View itemView;
    private List<pendingleavelist> mLeaveList = new ArrayList<>();

    LocalDatabase mDb = MyApplication.mDb;

    IPendingListMasterCallBack mCallback;

    private Handler mHandler = new Handler();
    private HashMap<String, Runnable> mPendingRunnables = new HashMap<>();

    Context mContect;
    SharedPreferences sPref;
    /**
     * Holds the reason typed in the most recent reject dialog. All rows share this one field, and
     * each Okay tap overwrites it before the value is checked and sent.
     */
    String rej_reason;



    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView name, empcode, to_date, reason,tv_status,rejNote,tv_leavesection,tv_fromdate,tv_leaveType;
        LinearLayout lyt_status, lyt_reason,lyt_reject;
        Button btn_reject, btn_accept;
        EditText reject_reason;

        public MyViewHolder(View v) {
            super(v);

            name = (TextView) v.findViewById(R.id.name);
            empcode = (TextView) v.findViewById(R.id.empcode);
            to_date = (TextView) v.findViewById(R.id.to_date);
            reason = (TextView) v.findViewById(R.id.reason);
            lyt_status = (LinearLayout) v.findViewById(R.id.lyt_status);
            lyt_reason = (LinearLayout) v.findViewById(R.id.lyt_reason);

            tv_status = (TextView) v.findViewById(R.id.tv_status);
            tv_fromdate = (TextView) v.findViewById(R.id.tv_fromdate);
            tv_leaveType = (TextView) v.findViewById(R.id.tv_leaveType);
            tv_leavesection = (TextView) v.findViewById(R.id.tv_leavesection);

            btn_reject = (Button) v.findViewById(R.id.reject);
            btn_accept = (Button) v.findViewById(R.id.approve);
            lyt_reject = (LinearLayout) v.findViewById(R.id.lyt_reject);
            rejNote = (TextView) v.findViewById(R.id.rejNote);




        }
    }

    /**
     * Keeps the caller's list itself, not a copy. A null list throws at the size log.
     */
    public LeavePendingAdapter(List<pendingleavelist> empleave,  IPendingListMasterCallBack callBack, Context context) {
        mLeaveList = empleave;
        Log.e("leaveeeeeeeeeee1", mLeaveList.size()+"**");
        mContect = context;
        mCallback = callBack;

    }


    @Override
    public LeavePendingAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.leave_pending_view1, parent, false);

        return new LeavePendingAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final LeavePendingAdapter.MyViewHolder holder, final int position) {
        Log.e("empcode",mLeaveList.get(position).getmCode());
        // to_date first gets the request date and is then overwritten by the Todate line below, so
        // the card shows the to-date. The request date still goes to both callbacks.
        holder.to_date.setText(mLeaveList.get(position).getcDate());

        holder.reason.setText(mLeaveList.get(position).getcReason());
        holder.name.setText(mLeaveList.get(position).getcName());
        holder.empcode.setText(mLeaveList.get(position).getmCode());
        holder.tv_fromdate.setText(mLeaveList.get(position).getFromdate());
        holder.to_date.setText(mLeaveList.get(position).getTodate());
        holder.tv_leaveType.setText(mLeaveList.get(position).getLeavetype());
        holder.tv_leavesection.setText(mLeaveList.get(position).getLeaveduration());

        // Status is compared as a string. "0" shows the action block. "1" to "4" show approved,
        // rejected, cancel request and cancel approved. Any other value, such as "00" or "5", is
        // shown as cancel request rejected. A null status throws. A recycled row first hides the
        // blocks its earlier request showed.
        holder.lyt_status.setVisibility(View.GONE);
        holder.lyt_reason.setVisibility(View.GONE);
        holder.lyt_reject.setVisibility(View.GONE);
        if (mLeaveList.get(position).getcStatus().equalsIgnoreCase("0")) {
            holder.lyt_status.setVisibility(View.VISIBLE);
        }
        else if(mLeaveList.get(position).getcStatus().equalsIgnoreCase("1")){
            holder.lyt_reason.setVisibility(View.VISIBLE);
            holder.tv_status.setText("Approved");
        }
        else if(mLeaveList.get(position).getcStatus().equalsIgnoreCase("2")){
            holder.lyt_reason.setVisibility(View.VISIBLE);
            holder.tv_status.setText("Rejected");
            // The reject note block appears only for a non-empty note, for example "No cover". A
            // null note throws here.
            if(!mLeaveList.get(position).getRejectNote().equalsIgnoreCase("")){
                holder.lyt_reject.setVisibility(View.VISIBLE);
                holder.rejNote.setText(mLeaveList.get(position).getRejectNote());
                Log.e("rejectttttttt1","rejectttttttt1");
            }
        }
        else if(mLeaveList.get(position).getcStatus().equalsIgnoreCase("3")){
            holder.lyt_reason.setVisibility(View.VISIBLE);
            holder.tv_status.setText("Cancel Request");
        }
        else if(mLeaveList.get(position).getcStatus().equalsIgnoreCase("4")){
            holder.lyt_reason.setVisibility(View.VISIBLE);
            holder.tv_status.setText("Cancel request Approve");
        }
        else {
            holder.lyt_reason.setVisibility(View.VISIBLE);
            holder.tv_status.setText("Cancel request reject");
        }

        // Approving needs no confirmation: the tap passes the four identifiers straight to
        // approveleave. The position is the one captured at this bind, so if the list changes
        // without a rebind, another entry's values are sent.
        holder.btn_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                mCallback.approveleave(mLeaveList.get(position).getmCode(),mLeaveList.get(position).getcDate(),mLeaveList.get(position).getCreatedDate(),mLeaveList.get(position).getSrno());
            }
        });

        holder.btn_reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh dialog view is inflated on every reject tap, so each dialog opens with
                // an empty reason field and no text carries over from an earlier row.
                View pastOrderDialog = LayoutInflater.from(mContect).inflate(
                        R.layout.alert_leave_reject, null);
                final AlertDialog deleteDialog = new AlertDialog.Builder(mContect).create();
                deleteDialog.setView(pastOrderDialog);

                final EditText reject_reason = (EditText) pastOrderDialog.findViewById(R.id.etReason);

                // Cancel only closes the dialog; no callback is made.
                pastOrderDialog
                        .findViewById(R.id.btnCancel).setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                deleteDialog.dismiss();
                            }
                        });

                pastOrderDialog
                        .findViewById(R.id.btnOkay).setOnClickListener(
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // The reason is read only when Okay is tapped. An empty entry
                                // shows a toast and leaves the dialog open so the user can type
                                // one. Text made only of spaces is not empty, so it passes and is
                                // sent.
                                rej_reason=reject_reason.getText().toString();
                                if (rej_reason.equalsIgnoreCase("")){
                                    Toast.makeText(mContect, "Enter reason", Toast.LENGTH_SHORT).show();
                                }
                                else {
                                    mCallback.rejectleave(mLeaveList.get(position).getmCode(), mLeaveList.get(position).getcDate(), mLeaveList.get(position).getCreatedDate(), mLeaveList.get(position).getSrno(),rej_reason);
                                    // The dialog closes only after rejectleave returns, so an
                                    // exception thrown by the callback leaves it open.
                                    deleteDialog.dismiss();
                                }
                            }
                        });

                // Window settings are applied before show. The transparent background replaces the
                // default dialog background, so only what the inflated layout draws is visible.
                deleteDialog.getWindow().setGravity(Gravity.CENTER);
                deleteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                deleteDialog.show();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts every entry whatever its status, so requests that are already approved, rejected
        // or cancelled still get a row.
        return mLeaveList.size();
    }
}
