/*
 * Hosts the call report screen. It sets up an action bar with a back arrow and the title Call
 * Report, then shows a Call_Reprt_list fragment in its container. The system back button and the
 * up arrow both finish the activity directly.
 */
package com.caldevex.saji.livetrack.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;

import com.caldevex.saji.livetrack.R;

public class CallReportActivity extends AppCompatActivity {

    FrameLayout frmLyt_callrpt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_callreport);
        setActionBar();
        init();
        Doit();
    }

    public void init() {
        frmLyt_callrpt = (FrameLayout) findViewById(R.id.frmcallrprt);
    }

    public void Doit() {
        Call_Reprt_list call_reprt_list = new Call_Reprt_list();
        loadFragment(call_reprt_list);
    }

    private void setActionBar() {
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_arrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Call Report");
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.ButtonColor)));
    }

    @Override
    public void onBackPressed() {
        // Finishing here is enough, because loadFragment never adds its transaction to the back
        // stack, so there is no fragment to pop.
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * Uses replace, so a second call swaps in the new fragment instead of stacking it over the old
     * one.
     */
    public void loadFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frmLyt_callrpt, fragment);
        fragmentTransaction.commit();
    }
}
