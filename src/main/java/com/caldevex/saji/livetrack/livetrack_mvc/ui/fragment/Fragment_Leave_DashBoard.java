/*
 * Shows the leave dashboard: onCreateView inflates the layout, binds the two count labels and the
 * department list, then starts two controllers that report back through this fragment.
 * displayCount fills the half-day and full-day labels; both department callbacks go to
 * showDepartments, which builds the list adapter once and refreshes it afterwards. The view field
 * doubles as a liveness flag: onDestroyView clears it, and every callback returns early while it
 * is null.
 */
package com.caldevex.saji.livetrack.livetrack_mvc.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldevex.saji.livetrack.R;
import com.caldevex.saji.livetrack.livetrack_mvc.Adapter.LeaveDashBoardAdapter;
import com.caldevex.saji.livetrack.livetrack_mvc.Interface.LeaveDashboard.ILeaveDashBoardContoller;
import com.caldevex.saji.livetrack.livetrack_mvc.Interface.LeaveDepartment.leaveDeptController;
import com.caldevex.saji.livetrack.livetrack_mvc.controller.LeaveDepartmentController;
import com.caldevex.saji.livetrack.livetrack_mvc.controller.leaveDashboardController;
import com.caldevex.saji.livetrack.livetrack_mvc.model.ApprovedLeave;
import com.caldevex.saji.livetrack.livetrack_mvc.ui.callback.LeaveDashboard.ILeaveDasboardMasterCallBack;
import com.caldevex.saji.livetrack.livetrack_mvc.ui.callback.leavdepartment.ILeaveDepartmentMasterCallBack;

import java.util.List;

/**
 * Leave dashboard: today's half-day and full-day totals, and one card per department. It is the
 * callback for both controllers.
 */
public class Fragment_Leave_DashBoard extends Fragment implements ILeaveDasboardMasterCallBack, ILeaveDepartmentMasterCallBack {
    /**
     * Non-null only between onCreateView and onDestroyView; the callbacks test it before touching
     * any widget.
     */
    View view;
    TextView tv_halfDay, tv_fullDay;
    RecyclerView rv_dept;
    /**
     * Created on the first department reply and then kept, so it holds the list object from that
     * first reply.
     */
    LeaveDashBoardAdapter adapter;

    public Fragment_Leave_DashBoard() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_leave_dashboard, container, false);
        // Widgets must be bound before loadData, since a controller reply may reach displayCount
        // or showDepartments, which use them.
        initViews(view);
        loadData();
        return view;
    }

    private void initViews(View view) {
        tv_halfDay = (TextView) view.findViewById(R.id.tv_halfDay);
        tv_fullDay = (TextView) view.findViewById(R.id.tv_fullDay);
        rv_dept = (RecyclerView) view.findViewById(R.id.rv_dept);
        rv_dept.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Reset so a recreated view gets an adapter set on its new RecyclerView instead of reusing
        // one attached to the old view.
        adapter = null;
    }

    private void loadData() {
        // Neither callback depends on the other, so the counts and the department list may arrive
        // in either order.
        ILeaveDashBoardContoller countController = new leaveDashboardController(this, getActivity());
        countController.getLeaveData();

        leaveDeptController deptController = new LeaveDepartmentController(this, getActivity());
        deptController.getDepartmentData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Replies that arrive after the view is gone are ignored.
        view = null;
    }

    @Override
    public void displayCount(String halfDayCount, String fullDayCount) {
        // The controller passes the half-day count first.
        if (view == null) {
            return;
        }
        tv_halfDay.setText(halfDayCount);
        tv_fullDay.setText(fullDayCount);
    }

    @Override
    public void sendNotificatinondata(List<ApprovedLeave> approvedLeaveList) {
        showDepartments(approvedLeaveList);
    }

    @Override
    public void senddata(List<ApprovedLeave> approvedLeaves) {
        showDepartments(approvedLeaves);
    }

    /**
     * The department controller calls back once per department with the same growing list, so
     * the adapter is built on the first call and only refreshed after that.
     */
    private void showDepartments(List<ApprovedLeave> approvedLeaves) {
        if (view == null || approvedLeaves == null) {
            return;
        }
        if (adapter == null) {
            adapter = new LeaveDashBoardAdapter(approvedLeaves, this, getActivity());
            rv_dept.setAdapter(adapter);
        }
        // Runs on every call, so rows added to the list the adapter already holds are redrawn; a
        // different list object passed on a later call isn't picked up.
        adapter.notifyDataSetChanged();
    }
}
