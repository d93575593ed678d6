/*
 * Binds a list of pending leave requests to cards in a RecyclerView and passes approve and reject
 * taps back to the fragment that owns the list. The constructor keeps the caller's list, reads the
 * user's rep code from the local database and prepares a dialog and shared preferences. Each bind
 * colours the card by request status, fills its text views and builds a summary of the leave's
 * detail lines. The adapter never changes the list itself, so the owning fragment must update it
 * and notify the adapter after an approval or rejection.
 */
package com.caldevex.saji.livetrack.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.caldevex.saji.livetrack.R;
import com.caldevex.saji.livetrack.common.C;
import com.caldevex.saji.livetrack.database.MyApplication;
import com.caldevex.saji.livetrack.interfacelt.ILeaveGrantFragCallBack;
import com.caldevex.saji.livetrack.model.Leave_detail;
import com.caldevex.saji.livetrack.model.PendingModel;

import java.util.ArrayList;
import java.util.List;

public class Recycler_Pending_Adapter extends RecyclerView.Adapter<Recycler_Pending_Adapter.ViewHolder> {
    RecyclerView.LayoutManager mLayoutManager;
    String sr_no, ddate, empcode, cr_date;
    SharedPreferences sPref;
    List<PendingModel> pendingModels = new ArrayList<>();
    Dialog pDlg;
    String rep_code, approvalnote = null, as_status = null;
    Activity activity;
    ILeaveGrantFragCallBack callback;
    int adp_position;
    Fragment mFragment;
    LeavePendingFragment leavePendingFragment;
    List<Leave_detail> details;
    /**
     * The fragment passed in must implement ILeaveGrantFragCallBack, because both click handlers
     * cast it to that type. The list is stored by reference, so the caller's later changes show
     * here once the adapter is notified.
     */
    public Recycler_Pending_Adapter(List<PendingModel> pendingModels, Activity activity, Fragment fragment) {
        this.pendingModels = pendingModels;
        this.activity = activity;
        sPref = activity.getSharedPreferences("FSCODE", Activity.MODE_PRIVATE);
        pDlg = C.getPDlg(activity);
        // Takes the first column of the first row, so Tbl_UserInfo must hold at least one row or
        // the index lookup throws.
        rep_code = MyApplication.mDb.getData("SELECT  RepCode FROM Tbl_UserInfo").get(0)[0];
        Log.e("djgifrj",""+(pendingModels.size()));


        mFragment = fragment;
        details =details;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.leave_pending_view, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final PendingModel model = pendingModels.get(position);
        // Status "3", compared ignoring case, gives a blue card showing the check reason. Any
        // other status gives a red card showing the leave reason.
        if (model.getN_status().equalsIgnoreCase("3")) {

            holder.cardview.setBackgroundResource(R.color.l_blue);
            holder.name.setText(model.getEmp_name());
            holder.emp_code.setText(model.getFrom_date());
            holder.date.setText(model.getTo_date());
            holder.reason.setText(model.getCheck_reason());
            holder.lv_type.setText(model.getLeave_type());

        } else {
            holder.cardview.setBackgroundResource(R.color.l_red);
            holder.name.setText(model.getEmp_name());
            holder.emp_code.setText(model.getFrom_date());
            holder.date.setText(model.getTo_date());
            holder.reason.setText(model.getL_reason());
            holder.lv_type.setText(model.getLeave_type());

        }

        // Each leave detail becomes one line: its date, five spaces, then its section. For
        // example, details (D1, S1) and (D2, S2) give "D1     S1\nD2     S2\n" with a trailing
        // newline. An empty list leaves the text blank.
        String detData= "";
        for (int i = 0; i < model.getLeaveDetailsList().size(); i++)
        {
            detData = detData+model.getLeaveDetailsList().get(i).getDate()+"     "+model.getLeaveDetailsList().get(i).getSection()+ "\n";
        }
        holder.tvDet.setText(detData);

        // The callback receives the model and the position captured at bind time, so the fragment
        // can find the row to update.
        holder.reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ((ILeaveGrantFragCallBack)mFragment).onRejectClicked(model,position);
            }
        });


        holder.approve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ((ILeaveGrantFragCallBack)mFragment).onApproveClicked(model,position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return pendingModels.size();
    }

    /**
     * Looks up the row views once per inflated layout. The emp_code and date fields point at the
     * from_date and to_date views, which matches what onBindViewHolder writes into them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView name, date, emp_code, reason, lv_type,tvDet;
        RecyclerView recyclerView;
        CardView cardview;
        Button reject, approve;


        public ViewHolder(View itemView) {
            super(itemView);

            name = (TextView) itemView.findViewById(R.id.name);
            emp_code = (TextView) itemView.findViewById(R.id.from_date);
            date = (TextView) itemView.findViewById(R.id.to_date);
            reason = (TextView) itemView.findViewById(R.id.reason);
            reject = (Button) itemView.findViewById(R.id.reject);
            approve = (Button) itemView.findViewById(R.id.approve);
            cardview = (CardView) itemView.findViewById(R.id.lyt_hidedata);
            lv_type = (TextView) itemView.findViewById(R.id.lv_type);
            tvDet = (TextView) itemView.findViewById(R.id.tvDet);

        }

    }
}
