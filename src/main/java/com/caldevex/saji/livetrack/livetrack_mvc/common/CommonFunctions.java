package com.caldevex.saji.livetrack.livetrack_mvc.common;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.caldevex.saji.livetrack.R;
import com.caldevex.saji.livetrack.common.C;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Common functions which can be used in real time. Implement those functions here and call from the context.
 * So that logic can be updated in a single place and need not modify in all the classes and activities
 */

public class CommonFunctions {

    /**
     * Replaces the container with the given fragment.
     * @param tag Tag under which the fragment is added
     * @param isBackActive True if the transaction should be added to the back stack
     * @param fm Pass FragmentManager from the scope which the either will resides example getSupportFragmentManager of that activity
     * @param activeFragment Current or new Fragment Object
     */
    public static void launchFragment(String tag, boolean isBackActive, FragmentManager fm, Fragment activeFragment) {
        // Any exception during the transaction is printed and not rethrown, so callers never see a
        // failed launch.
        try {
            C.logite("Starting fragment : ", tag);
            if (isBackActive) {
                FragmentTransaction ft = fm.beginTransaction();
                ft.replace(R.id.container, activeFragment, tag);
                ft.setCustomAnimations(android.R.animator.fade_in,
                        android.R.animator.fade_out);
                // The entry is added with a null name, so Back returns to the previous fragment
                // one entry at a time.
                ft.addToBackStack(null);
                ft.commit();
            } else {
                C.logite("inside : ", "else");
                // With no back stack entry, Back cannot undo this replace.
                fm.beginTransaction().replace(R.id.container, activeFragment,
                        tag).commit();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Prepares a JSON object holding the current time.
     *
     * @return JSONObject of the data to be fetched from server
     */
    public static JSONObject getDataJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Epoch milliseconds from the device clock, sent as a number, not a formatted date.
            jsonObject.put("date_time", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
    /**
     * Clears all the fragments from back stack to display the new fragment
     */
    public static void clearFragments(FragmentManager fm, Fragment active, String fragmentTag)
    {
        try
        {
            // The count is read once up front; each immediate pop runs synchronously, so the stack
            // is empty before the new fragment goes in.
            int count = fm.getBackStackEntryCount();
            for(int a=0;a<count;a++)
            {
                fm.popBackStackImmediate();
            }
            // Launched without a back stack entry, so the new fragment becomes the root.
            launchFragment(fragmentTag,false,fm,active);
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }

    }
}
