package com.caldevex.saji.livetrack.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caldevex.saji.livetrack.R;
import com.caldevex.saji.livetrack.database.LocalDatabase;
import com.caldevex.saji.livetrack.database.MyApplication;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Approval tab of the Leave screen. Lists the months of the previous, current and next year;
 * tapping one opens LeaveGrant for that month.
 */
public class ApprovalFragment extends Fragment {

    private static final String[] MONTHS = {"January", "February", "March", "April", "May", "June",
            "July", "August", "September", "October", "November", "December"};

    RecyclerView recyclerView;
    Recycler_Month_Adapter adapter;
    LocalDatabase mDb = MyApplication.mDb;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.approval_fragment, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_month);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);

        // Three blocks of twelve rows (previous, current, next year); the adapter reads the month
        // name from index 0 of each row and works out the year from the row position.
        List<String[]> months = new ArrayList<>();
        for (int y = 0; y < 3; y++) {
            for (String name : MONTHS) {
                months.add(new String[]{name});
            }
        }

        adapter = new Recycler_Month_Adapter(months, year, this, MONTHS[month]);
        recyclerView.setAdapter(adapter);
        recyclerView.scrollToPosition(12 + month);
        return view;
    }

    /**
     * Opens LeaveGrant for the first day of the given month (1-12) and year, with the signed-in
     * user's RepCode.
     */
    public void requestForLeaveCount(int month, int year) {
        String rep_code = mDb.getData("SELECT  RepCode FROM Tbl_UserInfo").get(0)[0];
        String date = String.format(Locale.US, "%04d-%02d-01", year, month);

        Intent intent = new Intent(getActivity(), LeaveGrant.class);
        intent.putExtra("date", date);
        intent.putExtra("rep_code", rep_code);
        startActivity(intent);
    }
}
