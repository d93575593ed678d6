/*
 * Supplies the leave screen's ViewPager with its pages from three fragments handed in by the
 * creating activity, keeping none of its own. The page count is the tab count given at
 * construction. Positions 0, 1 and 2 map to the request, history and approval fragments, and any
 * other position yields null.
 */
package com.caldevex.saji.livetrack.ui.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class LeaveTabAdapter extends FragmentStatePagerAdapter {

    private int mNumOfTabs;

    private Fragment mRequest;
    private  Fragment mhistory;
    private Fragment mApproval;

    private Context mContext;

    public LeaveTabAdapter(FragmentManager fm, int NumOfTabs,Context context, Fragment request, Fragment history,
                           Fragment approval) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;

        mContext = context;
        mRequest = request;
        mhistory = history;
        mApproval = approval;
    }

    @Override
    public Fragment getItem(int position) {

        Fragment fragment = null;

        switch (position) {
            case 0:
                fragment = new RequestFragment();
                // The page shown is the fragment supplied to the constructor, so the activity
                // decides which instance appears.
                fragment = mRequest;
                break;
            case 1:
                fragment = new MyLeaveHistory();
                fragment =mhistory;
                break;
            case 2:
                fragment = new ApprovalFragment();
                fragment = mApproval;
                break;
        }

        return fragment;
    }

    @Override
    public int getCount() {
        // Leave_Module passes 2 or 3 here, so with 2 the pager never asks for position 2.
        return mNumOfTabs;
    }

}
