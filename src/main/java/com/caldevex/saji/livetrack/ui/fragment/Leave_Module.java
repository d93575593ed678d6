/*
 * Hosts the leave screen: an action bar titled "Leave", a tab row and a ViewPager filled by
 * LeaveTabAdapter with request, history and approval pages. initTabView runs in both onCreate and
 * onResume, so each return to the foreground rebuilds the tabs and a fresh adapter. Each rebuild
 * re-reads the user type from the local database, so the optional approval tab follows the stored
 * value. Back and up navigation first pop the platform fragment manager's back stack and only
 * leave the screen when it is empty.
 */
package com.caldevex.saji.livetrack.ui.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.ViewGroup;

import com.caldevex.saji.livetrack.R;
import com.caldevex.saji.livetrack.database.LocalDatabase;
import com.caldevex.saji.livetrack.database.MyApplication;

import java.util.ArrayList;

public class Leave_Module extends AppCompatActivity {

    private TabLayout mTabLayout;
    ViewPager viewPager;

    private Fragment request;
    private Fragment my_history;
    private Fragment approval;

    /**
     * Shared database handle taken from MyApplication when the activity object is constructed.
     */
    LocalDatabase mDb = MyApplication.mDb;
    String usertype;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leave_module);
        initTabView();
        initFragments();


    }

    @Override
    public void onResume() {
        super.onResume();
        initTabView();
    }

    private void initFragments() {
        request = new RequestFragment();

        my_history = new MyLeaveHistory();

        approval = new ApprovalFragment();
    }

    private void initTabView() {
        setActionBar();

        // Uses the first row of Tbl_UserInfo; an empty table makes get(0) throw and the screen
        // fails to open.
        ArrayList<String[]> profileInfo = mDb.getData("SELECT  usertype FROM Tbl_UserInfo");
        usertype = profileInfo.get(0)[0];
        Log.e("dfefd",usertype);
        mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
        // Needed because this method runs again on every onResume; without it the tabs would be
        // appended a second time.
        mTabLayout.removeAllTabs();
        mTabLayout.addTab(mTabLayout.newTab().setText("Request"));
        mTabLayout.addTab(mTabLayout.newTab().setText("My History"));
        // Only user type "1" gets the approval tab
        if(usertype.equalsIgnoreCase("1")) {
            mTabLayout.addTab(mTabLayout.newTab().setText("Approval"));
        }
        mTabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);





        ViewGroup.LayoutParams params = mTabLayout.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mTabLayout.setLayoutParams(params);
        viewPager = (ViewPager) findViewById(R.id.pager);
        // A limit of 2 keeps every page next to the current one alive; with three pages and
        // position 0 shown, pages 1 and 2 both stay created.
        viewPager.setOffscreenPageLimit(2);
        // The tab count becomes the page count, so a user type other than "1" gets 2 pages and
        // type "1" gets 3.
        final LeaveTabAdapter adapter = new LeaveTabAdapter(getSupportFragmentManager(), mTabLayout.getTabCount(),getApplicationContext(), request, my_history, approval);
        viewPager.setAdapter(adapter);

        adapter.notifyDataSetChanged();
        // Together with the tab listener below, this keeps both controls in step: swiping moves
        // the tab highlight and tapping a tab moves the pager.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));

        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                Log.e("selectedppp", String.valueOf(mTabLayout.getSelectedTabPosition()));


            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void setActionBar() {
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_arrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Leave");

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.ButtonColor)));
    }

    @Override
    public void onBackPressed() {
        // Counts entries on the platform FragmentManager, not the support manager that holds the
        // pager's pages.
        int count = getFragmentManager().getBackStackEntryCount();
        if (count==0){
            super.onBackPressed();
        }else{
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        int count = getFragmentManager().getBackStackEntryCount();
        if (count==0){
            super.onBackPressed();
        }else{
            getFragmentManager().popBackStack();
        }
        return true;
    }
}
