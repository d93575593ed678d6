/*
 * Serves two caller-built fragments as pager pages: position 0 gives the fragment passed as
 * pending, position 1 the one passed as approval, and the page count is whatever number the caller
 * passes in.
 */
package com.caldevex.saji.livetrack.ui.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class ApprovalTabAdapter extends FragmentStatePagerAdapter {

    private int mNumOfTabs;
    private Context mContext;
    private Fragment mRequest;
    private Fragment mApproval;

    public ApprovalTabAdapter(FragmentManager fm, int NumOfTabs,
                              Context context, Fragment pending,
                              Fragment approval) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
        this.mContext = context;
        this.mRequest = pending;
        this.mApproval = approval;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment tabFragment = null;

        // Any position other than 0 or 1 leaves the result null, so a tab count above 2 would ask
        // for a page this adapter cannot give.
        switch (position) {
            case 0:
                tabFragment = new LeavePendingFragment();
                tabFragment = mRequest;
                break;
            case 1:
                tabFragment = new LeaveApprovedFragment();
                tabFragment = mApproval;
                break;
        }
        return tabFragment;
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
