/*
 * Hosts a single ContactMasterFragment in the frmLyt_contact container under a back-arrow action
 * bar. onCreate inflates the layout first, so the container exists before loadFragment swaps the
 * fragment in. Both the back key and the up arrow close the activity outright.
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
import com.caldevex.saji.livetrack.livetrack_mvc.ui.fragment.ContactMasterFragment;

public class ContactMasterActivity extends AppCompatActivity{

    FrameLayout frmLyt_contact;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_contact_master);
        // getSupportActionBar() returns null when the theme has no action bar, so this step
        // depends on the activity theme providing one.
        setActionBar();
        init();
        Doit();
    }

    public void init() {
        frmLyt_contact = (FrameLayout) findViewById(R.id.frmLyt_contact);


    }

    public void Doit() {

        ContactMasterFragment contactmaster = new ContactMasterFragment();
        loadFragment(contactmaster);

    }

    private void setActionBar() {
        // actionbar title and colors
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_arrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Contact Master");

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.ButtonColor)));

    }

    @Override
    public void onBackPressed() {

        // Finishing directly is enough because loadFragment never adds back-stack entries, so
        // there is nothing to pop.
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {

        finish();
        return true;
    }

    public void loadFragment(Fragment fragment) {

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace removes whatever fragment sits in the container and is not added to the back
        // stack, so after recreation the restored fragment is swapped for a fresh instance.
        fragmentTransaction.replace(R.id.frmLyt_contact, fragment);
        fragmentTransaction.commit();

    }

}
