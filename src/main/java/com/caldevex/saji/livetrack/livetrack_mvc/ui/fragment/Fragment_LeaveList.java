/*
 * Activity, not a fragment, that lists leave entries for the department code passed in the
 * "deptcodee" intent extra. onCreate binds the views, registers itself as the
 * ILeaveListMasterMasterCallBack and asks leaveListNewController for the data. The result comes
 * back through getLeaveList, which builds the adapter. The back image finishes the activity.
 */
package com.caldevex.saji.livetrack.livetrack_mvc.ui.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.caldevex.saji.livetrack.R;
import com.caldevex.saji.livetrack.livetrack_mvc.Adapter.LeaveListAdapter;
import com.caldevex.saji.livetrack.livetrack_mvc.controller.leaveListNewController;
import com.caldevex.saji.livetrack.livetrack_mvc.model.leavelist;
import com.caldevex.saji.livetrack.livetrack_mvc.ui.callback.LeaveDashboard.ILeaveListMasterMasterCallBack;

import java.util.ArrayList;
import java.util.List;

public class Fragment_LeaveList extends Activity implements ILeaveListMasterMasterCallBack {
    RecyclerView rv_leave;
    ILeaveListMasterMasterCallBack objNoti;
    LeaveListAdapter adapter;
    ImageView img_back;
    LinearLayout lyt_hidedata;
    List<leavelist> mLeaveList = new ArrayList<>();
    String deptCode;

    public Fragment_LeaveList() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_fragment__leave_list);
        rv_leave = (RecyclerView) findViewById(R.id.rv_leave);
        lyt_hidedata = (LinearLayout) findViewById(R.id.lyt_hidedata);
        img_back= (ImageView) findViewById(R.id.img_back);
        objNoti = this;
        // The extra key is spelled "deptcodee" with a double e; a caller that uses any other key
        // leaves deptCode null.
        deptCode = getIntent().getStringExtra("deptcodee");
        Log.e("NMAEEEEEEEEEEEEE", deptCode);
        loadData();
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void loadData() {
        leaveListNewController controller = new leaveListNewController(objNoti, this);
        controller.getEmpLeaveData(deptCode);
    }


    @Override
    public void getLeaveList(List<leavelist> mLeaveList) {
        Log.e("LISTTTTTTTT", "LISTTTTTTTT");
        if (mLeaveList != null) {
            // A non-null but empty list sets no adapter and leaves lyt_hidedata as it is; only a
            // null list reveals it.
            if (mLeaveList.size() > 0) {
                Log.e("LISTTTTTTTT1", "LISTTTTTTTT1");

                LinearLayoutManager layout_manager_address = new LinearLayoutManager(this);
                rv_leave.setLayoutManager(layout_manager_address);
                // The activity fills both of the adapter's trailing parameters.
                adapter = new LeaveListAdapter(mLeaveList, this, this);
                rv_leave.setAdapter(adapter);
                adapter.notifyDataSetChanged();

            }
        } else {
            Log.e("LISTTTTTTTT2", "LISTTTTTTTT2");
            lyt_hidedata.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Replaces whatever is in frmLyt_leavedashboard with the given platform Fragment and commits
     * at once. No back stack entry is added, so Back does not return to the replaced content.
     */
    private void loadFragment(Fragment fragment) {
        // create a FragmentManager
        android.app.FragmentManager fm = getFragmentManager();
        // create a FragmentTransaction to begin the transaction and replace the Fragment
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        // replace the FrameLayout with new Fragment
        fragmentTransaction.replace(R.id.frmLyt_leavedashboard, fragment);
        fragmentTransaction.commit(); // save the changes
    }

}
