/*
 * Hosts a Fragment_Leave_DashBoard in the frmLyt_leavedashboard container under a "DashBoard"
 * back-arrow action bar. onCreate sets the layout first, then styles the bar, binds the container
 * and replaces its contents with a new fragment. Only the up arrow is overridden to finish; the
 * back key keeps the default activity behaviour.
 */
package com.caldevex.saji.livetrack.livetrack_mvc.ui.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;

import com.caldevex.saji.livetrack.R;
import com.caldevex.saji.livetrack.livetrack_mvc.ui.fragment.Fragment_Leave_DashBoard;

public class Leave_Dashboard extends AppCompatActivity {
    FrameLayout frmLyt_leavedashboard;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave__dashboard);
        // getSupportActionBar() returns null when the theme has no action bar, so this step
        // depends on the theme.
        setActionBar();
        init();
        Doit();



    }



    private void init() {

        frmLyt_leavedashboard= (FrameLayout)findViewById(R.id.frmLyt_leavedashboard);
    }

    public void Doit(){

        Fragment_Leave_DashBoard leavedashboard=new Fragment_Leave_DashBoard();
        loadFragment(leavedashboard);
    }



    private void setActionBar() {
        // actionbar title and colors
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_arrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("DashBoard");

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.ButtonColor)));

    }

    public void loadFragment(Fragment fragment) {

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The replace is not added to the back stack and runs again on every onCreate, so after
        // recreation a restored fragment is swapped for a fresh one.
        fragmentTransaction.replace(R.id.frmLyt_leavedashboard, fragment);
        fragmentTransaction.commit();

    }
    @Override
    public boolean onSupportNavigateUp() {

        finish();
        return true;
    }
}
