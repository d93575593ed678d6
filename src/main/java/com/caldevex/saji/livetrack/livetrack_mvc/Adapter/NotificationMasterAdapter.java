/*
 * Binds a caller-supplied list of notifications to card rows in a RecyclerView, choosing labels,
 * visible sections, read marker and alternating colors from each notification's type, position and
 * fields. The adapter keeps the caller's list reference, so the caller and the adapter both see
 * its changes. Row clicks go to the callback: job notifications call jobidClick and leave
 * approvals call leaveNav. Removal and undo work as a pair: removeItem hands the removed
 * notification and its index to the callback's onUndoClick, and restoreItem puts it back at that
 * index. refreshItems writes read flags into the local notification table.
 */
package com.caldevex.saji.livetrack.livetrack_mvc.Adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldevex.saji.livetrack.R;
import com.caldevex.saji.livetrack.common.C;
import com.caldevex.saji.livetrack.database.LocalDatabase;
import com.caldevex.saji.livetrack.database.MyApplication;
import com.caldevex.saji.livetrack.livetrack_mvc.model.Notification;
import com.caldevex.saji.livetrack.livetrack_mvc.ui.callback.Notification.INotifcationMasterCOntrollerCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NotificationMasterAdapter extends RecyclerView.Adapter<NotificationMasterAdapter.MyViewHolder> {

    Context mContect;
    /**
     * Replaced in the constructor by the caller's own list, so removeItem and restoreItem change
     * that list too.
     */
    private List<Notification> mNotificationList = new ArrayList<>();
    private INotifcationMasterCOntrollerCallback mCallBack;
    List<String[]> readNotification = new ArrayList<>();
    private List<String> mItemsPendingRemoval = new ArrayList<>();
    private Handler mHandler = new Handler();
    private HashMap<String, Runnable> mPendingRunnables = new HashMap<String, Runnable>();
    /**
     * Taken from the application's static database handle when the adapter is built; refreshItems
     * writes through it.
     */
    LocalDatabase mDb = MyApplication.mDb;
    SharedPreferences sPref;
    String Repcode;
    View itemView;


    public NotificationMasterAdapter(List<Notification> notificationlist, INotifcationMasterCOntrollerCallback callBack, Context context) {
        mContect = context;
        mNotificationList = notificationlist;
        this.mCallBack = callBack;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_notification, parent, false);

        return new MyViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        List<String[]> notificationlist = new ArrayList<>();

        // Every branch sets visibility explicitly because recycled holders keep the previous row's
        // state; INVISIBLE keeps the icon's space so the layout does not shift.
        if (mNotificationList.get(position).getNotifyType().equalsIgnoreCase("leaveapprove")) {
            holder.toapprove.setVisibility(View.VISIBLE);
        } else {
            holder.toapprove.setVisibility(View.INVISIBLE);
        }

        // A row whose job id is listed as pending removal is collapsed with GONE instead of being
        // taken out of the list.
        if (mItemsPendingRemoval.contains(mNotificationList.get(position).getsJobId())) {
            holder.llytmain.setVisibility(View.GONE);
        } else {
            holder.llytmain.setVisibility(View.VISIBLE);
        }

        readNotification = mDb.getData("select N_STATUS from Tbl_Notification_Mst");

        Log.e("SIZEERERADdefrdg", readNotification.size() + "**");

        // A view status of "1" counts as read and shows the read marker; any other value hides it.
        if (mNotificationList.get(position).getmViewStatus().equalsIgnoreCase("1")) {
            Log.e("READDDDDDDDDD", "READDDDDDDDDD");
            holder.img_readNotification.setVisibility(View.VISIBLE);
        } else {
            Log.e("UNREADDDDDDDDDD", "UNREADDDDDDDDDD");
            holder.img_readNotification.setVisibility(View.INVISIBLE);
        }

        // Job notifications show the job id in the badge and hide both date rows. Leave notices
        // and every other type show the first letter of the job name and show the dates. The tag
        // always holds the job id, because the click handler reads it back from there.
        if (mNotificationList.get(position).getNotifyType().equalsIgnoreCase("jobnotify")) {
            Log.e("JOBNOTIFYYYY", "JOBNOTIFYYYY");
            holder.tv_changeRef.setText("Reffered By");
            holder.tv_JobId.setText(mNotificationList.get(position).getsJobId());
            holder.tv_JobId.setTag(mNotificationList.get(position).getsJobId());
            holder.lyt_fromdate.setVisibility(View.GONE);
            holder.lyt_todate.setVisibility(View.GONE);

        } else if (mNotificationList.get(position).getNotifyType().equalsIgnoreCase("leavenotify")) {
            holder.tv_changeRef.setText("Approved By");
            // substring(0, 1) needs a job name of at least one character; an empty name throws
            // StringIndexOutOfBoundsException.
            holder.tv_JobId.setText(mNotificationList.get(position).getsJobName().substring(0, 1));
            holder.tv_JobId.setTag(mNotificationList.get(position).getsJobId());
            holder.lyt_fromdate.setVisibility(View.VISIBLE);
            holder.lyt_todate.setVisibility(View.VISIBLE);
        } else {
            holder.tv_changeRef.setText("Requested By");
            holder.tv_JobId.setText(mNotificationList.get(position).getsJobName().substring(0, 1));
            holder.tv_JobId.setTag(mNotificationList.get(position).getsJobId());
            holder.lyt_fromdate.setVisibility(View.VISIBLE);
            holder.lyt_todate.setVisibility(View.VISIBLE);
        }

        holder.tv_Jobdetails.setText(mNotificationList.get(position).getsJobName().toUpperCase());
        holder.tv_Date.setText(":" + mNotificationList.get(position).getmDate());
        holder.tv_refName.setText(":" + mNotificationList.get(position).getmRefName().toUpperCase());

        // The dates are blanked to ":" only when both are the text "null" or both are empty. If
        // just one is blank, the else branch prints both, so a to-date of "null" shows as ":null".
        if (mNotificationList.get(position).getToDate().equalsIgnoreCase("null") && mNotificationList.get(position).getFromDate().equalsIgnoreCase("null")) {
            holder.tv_fromdate.setText(":");
            holder.tv_todate.setText(":");
        } else if (mNotificationList.get(position).getToDate().equalsIgnoreCase("") && mNotificationList.get(position).getFromDate().equalsIgnoreCase("")) {
            holder.tv_fromdate.setText(":");
            holder.tv_todate.setText(":");
        } else {
            holder.tv_fromdate.setText(":" + mNotificationList.get(position).getFromDate());
            holder.tv_todate.setText(":" + mNotificationList.get(position).getToDate());
        }

        Log.e("NAMEEEEEEE", mNotificationList.get(position).getmRefName());

        // Stripes depend on the position at bind time: position 0 gets the blue pair with oval1,
        // position 1 the red pair with oval2, position 2 blue again.
        if (position % 2 == 0) {
            holder.lytfirst.setBackgroundColor(Color.parseColor("#4dc6de"));
            holder.lytsecond.setBackgroundColor(Color.parseColor("#bff1fb"));
            holder.tv_JobId.setBackgroundResource(R.drawable.oval1);


        } else {
            holder.lytsecond.setBackgroundColor(Color.parseColor("#fdd9d9"));
            holder.lytfirst.setBackgroundColor(Color.parseColor("#fe8484"));
            holder.tv_JobId.setBackgroundResource(R.drawable.oval2);
        }

        holder.llytmain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's position now, which a removal above it changes without a rebind.
                int position = holder.getAdapterPosition();
                // Types other than jobnotify and leaveapprove ignore the click. leaveNav also gets
                // the notification's date.
                if (mNotificationList.get(position).getNotifyType().equalsIgnoreCase("jobnotify")) {

                    mCallBack.jobidClick(holder.tv_JobId.getTag().toString(), mNotificationList.get(position).get_id());
                    Log.e("EEEEEEEEEEEEEEE", holder.tv_JobId.getTag().toString());
                } else if (mNotificationList.get(position).getNotifyType().equalsIgnoreCase("leaveapprove")) {
                    Log.e("NEWPAGEEEE", "NEWPAGEEEE");
                    mCallBack.leaveNav(holder.tv_JobId.getTag().toString(), mNotificationList.get(position).get_id(), mNotificationList.get(position).getmDate());
                }
            }
        });


    }

    /**
     * Removes the row at position and reports it to the callback before notifying the view. The
     * removed object and its original index are passed so that an undo can call
     * restoreItem(position, itm) and put it back in the same place.
     */
    public void removeItem(int position) {
        C.logite("positionnn", position + "pppp");
        final Notification itm = mNotificationList.get(position);
        final String id = mNotificationList.get(position).get_id();
        C.logite("positionnn", id + mNotificationList.get(position).getsJobId());
        mNotificationList.remove(position);
        mCallBack.onUndoClick(itm, position, id);
        notifyItemRemoved(position);

        // After the last item is removed, a full refresh follows the removal animation so the
        // empty list is redrawn.
        if (mNotificationList.size() == 0) {
            notifyDataSetChanged();
        }

    }

    /**
     * position must be between 0 and the current size inclusive, otherwise List.add throws
     * IndexOutOfBoundsException.
     */
    public void restoreItem(int position, Notification items) {
        mNotificationList.add(position, items);
        notifyItemInserted(position);
    }


    /**
     * Looks up each card_notification view once per inflated row, so onBindViewHolder only sets
     * values on cached references.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_JobId, tv_Jobdetails, tv_refName, tv_Date, tv_changeRef;
        LinearLayout lytfirst, lytsecond, llytmain;
        ImageView img_readNotification, toapprove;
        TextView tv_fromdate, tv_todate;
        LinearLayout lyt_todate, lyt_fromdate;


        public MyViewHolder(View v) {
            super(v);
            tv_JobId = (TextView) v.findViewById(R.id.tv_JobId);
            tv_Jobdetails = (TextView) v.findViewById(R.id.tv_Jobdetails);
            tv_refName = (TextView) v.findViewById(R.id.tv_refName);
            tv_Date = (TextView) v.findViewById(R.id.tv_Date);
            tv_changeRef = (TextView) v.findViewById(R.id.tv_changeRef);


            lytfirst = (LinearLayout) v.findViewById(R.id.lytfirst);
            lytsecond = (LinearLayout) v.findViewById(R.id.lytsecond);

            llytmain = (LinearLayout) v.findViewById(R.id.llytmain);
            img_readNotification = (ImageView) v.findViewById(R.id.img_readNotification);
            toapprove = (ImageView) v.findViewById(R.id.toapprove);
            tv_fromdate = (TextView) v.findViewById(R.id.tv_fromdate);
            tv_todate = (TextView) v.findViewById(R.id.tv_todate);
            lyt_todate = (LinearLayout) v.findViewById(R.id.lyt_todate);
            lyt_fromdate = (LinearLayout) v.findViewById(R.id.lyt_fromdate);

        }

    }

    /**
     * The parameter hides the field of the same name, so the list passed in is iterated, not the
     * adapter's own list. For each entry, VIEW_STATUS in Tbl_Notification_Mst is set to "1" or "0"
     * for the row whose JOB_ID equals that entry's _id.
     */
    public void refreshItems(int position, List<Notification> mNotificationList) {

        for (int i = 0; i < mNotificationList.size(); i++) {

            if (mNotificationList.get(position).getmViewStatus().equalsIgnoreCase("1")) {
                Log.e("SWIPEEEEEE", "SWIPEEEEEE");
                mDb.updateAnyData("Tbl_Notification_Mst", new String[]{"VIEW_STATUS"},
                        new String[]{"1"}, "JOB_ID=" + mNotificationList.get(i).get_id());
            } else {
                Log.e("UNREADDDDDDDDDD", "UNREADDDDDDDDDD");
                mDb.updateAnyData("Tbl_Notification_Mst", new String[]{"VIEW_STATUS"},
                        new String[]{"0"}, "JOB_ID=" + mNotificationList.get(i).get_id());
            }
        }
    }

    // Return the size of your itemsData (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // Counts the shared list, so outside changes to it show up here but are not announced to
        // the view.
        return mNotificationList.size();
    }
}
