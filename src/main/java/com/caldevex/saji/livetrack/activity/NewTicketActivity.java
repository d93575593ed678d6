package com.caldevex.saji.livetrack.activity;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.caldevex.saji.livetrack.R;
import com.caldevex.saji.livetrack.ui.fragment.NewTicketFragment;

/**
 * Hosts NewTicketFragment (a framework Fragment) in frameLayout. The intent's extras, or an
 * empty Bundle when there are none, become the fragment's arguments.
 */
public class NewTicketActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_new_ticket);

        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            NewTicketFragment fragment = new NewTicketFragment();
            fragment.setArguments(extras != null ? extras : new Bundle());
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.frameLayout, fragment);
            fragmentTransaction.commit();
        }
    }
}
