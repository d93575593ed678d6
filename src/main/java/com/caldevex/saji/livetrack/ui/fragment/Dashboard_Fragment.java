/*
 * Shows the logged-in user's name from the local database and a button that opens
 * NewTicketActivity. When its arguments carry where="notification", it also opens
 * ScrollingActivity for the given job id with its button shown.
 */
package com.caldevex.saji.livetrack.ui.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.caldevex.saji.livetrack.R;
import com.caldevex.saji.livetrack.activity.NewTicketActivity;
import com.caldevex.saji.livetrack.activity.ScrollingActivity;
import com.caldevex.saji.livetrack.database.LocalDatabase;
import com.caldevex.saji.livetrack.database.MyApplication;

public class Dashboard_Fragment extends Fragment {
    Button btnticket;
    TextView tv_loginuser;
    LocalDatabase mDb = MyApplication.mDb;
    String loginuser;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.act_dashboard, container, false);
        btnticket = (Button) v.findViewById(R.id.btnticket);
        tv_loginuser = (TextView) v.findViewById(R.id.tv_loginuser);

        // Takes the first column of the first row of Tbl_UserInfo; an empty table makes get(0)
        // throw, so a user row must exist before this screen opens.
        loginuser = mDb.getData("select c_name from Tbl_UserInfo").get(0)[0];

        getArguments().getString("value");
        tv_loginuser.setText(loginuser);


        btnticket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                // Opens NewTicketActivity on each press; nothing is passed to it.
                Intent intent = new Intent(getActivity(),NewTicketActivity.class);
                startActivity(intent);
            }
        });

        // Runs each time the view is created, and getArguments() must be non-null. The marker is
        // removed once ScrollingActivity is launched, so a recreated view does not launch it again.
        String notification = getArguments().getString("where");
        if(notification != null) {
            // The match ignores case, so "Notification" also launches the job screen.
            if (notification.equalsIgnoreCase("notification")) {
                String jobId = getArguments().getString("jobid");
                getArguments().getString("1");

                // The job id comes from the "jobid" argument and may be null if that key is
                // absent.
                Intent intent = new Intent(getActivity(), ScrollingActivity.class);
                intent.putExtra("jobId", jobId);
                intent.putExtra("buttonVisible", "1");
                startActivity(intent);
                getArguments().remove("where");
            }
        }

        return v;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

}
