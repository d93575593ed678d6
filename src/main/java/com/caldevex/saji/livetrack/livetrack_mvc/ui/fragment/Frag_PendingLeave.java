/*
 * Shows the pending leave entries tied to one notification id and lets the user approve or reject
 * them. onCreateView reads the id from the "id" argument, binds the RecyclerView, asks
 * pendingLeaveController for the data and marks the matching notification rows as viewed. The
 * controller answers through sendPeningLeave, because the fragment passes itself as the callback.
 * approveleave and rejectleave each post through a fresh controller and then finish the host
 * activity. The "id" argument must be set before the view is created, because getArguments() is
 * read without a null check.
 */
package com.caldevex.saji.livetrack.livetrack_mvc.ui.fragment;

import android.content.Context;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caldevex.saji.livetrack.R;
import com.caldevex.saji.livetrack.database.LocalDatabase;
import com.caldevex.saji.livetrack.database.MyApplication;
import com.caldevex.saji.livetrack.livetrack_mvc.Adapter.LeavePendingAdapter;
import com.caldevex.saji.livetrack.livetrack_mvc.controller.pendingLeaveController;
import com.caldevex.saji.livetrack.livetrack_mvc.model.pendingleavelist;
import com.caldevex.saji.livetrack.livetrack_mvc.ui.callback.pendingleavelist_emp.IPendingListMasterCallBack;

import java.util.ArrayList;
import java.util.List;

public class Frag_PendingLeave extends Fragment implements IPendingListMasterCallBack {
    RecyclerView rv_listPeningleave;
    IPendingListMasterCallBack mCallback;
    LeavePendingAdapter adapter;
    String leaveId;
    List<pendingleavelist> mLeaveList = new ArrayList<>();
    LocalDatabase mDb = MyApplication.mDb;

    public Frag_PendingLeave() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment__pending_leave, container, false);
        mCallback = this;
        // Fragmnet_Notification.leaveNav supplies this value under the key "id". A missing key
        // yields null, which the update below turns into the text 'null'.
        leaveId = getArguments().getString("id");
        initViews(view);
        loadData();
        // Sets VIEW_STATUS to 1 on every Tbl_Notification_Mst row whose JOB_ID equals the id.
        // sqlEscapeString wraps the value in single quotes and doubles any quote inside it, so the
        // id is compared as a string literal.
        mDb.updateAnyData("Tbl_Notification_Mst", new String[]{"VIEW_STATUS"}, new String[]{"1"}, "JOB_ID" + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(leaveId)));
        return view;

    }

    private void initViews(View view) {
        rv_listPeningleave = (RecyclerView) view.findViewById(R.id.rv_listPeningleave);
    }

    private void loadData() {
        pendingLeaveController controller = new pendingLeaveController(mCallback, getActivity());
        controller.getNotificationData(leaveId);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void sendPeningLeave(List<pendingleavelist> mLeaveList) {
        // A null or empty list leaves the RecyclerView without an adapter, so nothing is shown,
        // and this fragment has no empty-state view.
        if (mLeaveList != null) {
            if (mLeaveList.size() > 0) {
                Log.e("LISTTTTTTTT1", "LISTTTTTTTT1");
                LinearLayoutManager layout_manager_address = new LinearLayoutManager(getActivity());
                rv_listPeningleave.setLayoutManager(layout_manager_address);
                // The adapter is rebuilt on each delivery and receives this fragment as its
                // callback.
                adapter = new LeavePendingAdapter(mLeaveList, this, getActivity());
                rv_listPeningleave.setAdapter(adapter);
                adapter.notifyDataSetChanged();

            }
        } else {
            Log.e("LISTTTTTTTT2", "LISTTTTTTTT2");
        }
    }

    @Override
    public void approveleave(String empcode, String date, String createddate, String srNo) {
        Log.e("empcodeeeee", empcode);
        Log.e("empcodeeeee1", date);
        Log.e("empcodeeeee2", createddate);
        Log.e("empcodeeeee3", srNo);
        pendingLeaveController controller = new pendingLeaveController(mCallback, getActivity());
        controller.postApprove(empcode, date, createddate, srNo);
        // The host activity closes as soon as postApprove returns; rejectleave below does the same
        // after postLeaveReject.
        getActivity().finish();
    }

    @Override
    public void rejectleave(String empcode, String date, String createddate, String srNo, String reason) {
        pendingLeaveController controller = new pendingLeaveController(mCallback, getActivity());
        controller.postLeaveReject(empcode, date, createddate, srNo, reason);
        getActivity().finish();
    }
}
