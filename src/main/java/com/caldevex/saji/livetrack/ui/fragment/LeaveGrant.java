/*
 * Shows two tabs, Pending and History, over a ViewPager whose ApprovalTabAdapter holds a
 * LeavePendingFragment and a LeaveApprovedFragment. Both fragments get the launch extras as
 * arguments. The tab strip and pager adapter are rebuilt on every resume, and Back also starts
 * Leave_Module.
 */
package com.caldevex.saji.livetrack.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.ViewGroup;

import com.caldevex.saji.livetrack.R;

public class LeaveGrant extends AppCompatActivity {

    private TabLayout mTabLayout;
    ViewPager viewPager;
    private Fragment pending;
    private Fragment approved;
    Bundle bundle;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leave_grant);

        // Runs before initFragments, so this first build hands null fragments to the adapter.
        // onResume, which always follows onCreate, rebuilds it with the created fragments.
        initTabView(); // method to address the tab bars

        initFragments();
    }

    @Override
    public void onResume() {
        super.onResume();
        initTabView(); // method to address the tab bars
    }

    private void initFragments() {   // initialize the fragments

        pending = new LeavePendingFragment();
        approved = new LeaveApprovedFragment();


        // May be null when the activity is launched without extras. Both fragments share this one
        // Bundle object, and LeavePendingFragment reads date and rep_code from it.
        bundle = getIntent().getExtras(); // fetching the bundle from the previous activity, as it bears the rep_code

        pending.setArguments(bundle); //referring the bundle
        approved.setArguments(bundle);

    }

    private void initTabView() {

        mTabLayout = (TabLayout) findViewById(R.id.tab_layout1);
        // Clears the tabs left by earlier calls, since this runs on every resume. Without it, each
        // resume would add another Pending and History pair.
        mTabLayout.removeAllTabs();
        mTabLayout.addTab(mTabLayout.newTab().setText("Pending"));
        mTabLayout.addTab(mTabLayout.newTab().setText("History"));

        mTabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);

        ViewGroup.LayoutParams params = mTabLayout.getLayoutParams();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        mTabLayout.setLayoutParams(params);

        viewPager = (ViewPager) findViewById(R.id.pager1);

        // The tab count is read after the two tabs are added, so it is 2.
        final ApprovalTabAdapter adapter = new ApprovalTabAdapter(getSupportFragmentManager(), mTabLayout.getTabCount(), getApplicationContext(), pending, approved);
        viewPager.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Swipes move the tab selection, and the listener below turns tab taps into page changes,
        // so the two stay in step.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));

        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());

                Log.e("selectedppp", String.valueOf(mTabLayout.getSelectedTabPosition()));

                if (mTabLayout.getSelectedTabPosition() == 0) {


                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super has already handled the back press; this intent then opens Leave_Module.
        Intent intent = new Intent(getApplicationContext(), Leave_Module.class);
        startActivity(intent);
    }
}
