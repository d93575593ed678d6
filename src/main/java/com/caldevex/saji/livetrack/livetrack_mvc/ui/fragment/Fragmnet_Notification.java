/*
 * Lists stored notifications, lets the user swipe a row left to remove it with a snackbar undo,
 * and opens a detail screen when a row is chosen. loadList asks NotificationMasterController for
 * the data, which returns through sendNotificatinondata, because the fragment registers itself as
 * the callback. A swipe hands the row to the adapter's removeItem. onUndoClick then shows the
 * snackbar and, after a one-second delay, deletes the notification unless undo was tapped.
 * jobidClick starts ScrollingActivity, and leaveNav swaps in Frag_PendingLeave on the back stack.
 * The adapter, mNotificationList and mHandler are shared by these paths.
 */
package com.caldevex.saji.livetrack.livetrack_mvc.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.caldevex.saji.livetrack.R;
import com.caldevex.saji.livetrack.activity.ScrollingActivity;
import com.caldevex.saji.livetrack.common.C;
import com.caldevex.saji.livetrack.database.LocalDatabase;
import com.caldevex.saji.livetrack.database.MyApplication;
import com.caldevex.saji.livetrack.livetrack_mvc.Adapter.NotificationMasterAdapter;
import com.caldevex.saji.livetrack.livetrack_mvc.Interface.Notification.INotificationController;
import com.caldevex.saji.livetrack.livetrack_mvc.controller.NotificationMasterController;
import com.caldevex.saji.livetrack.livetrack_mvc.model.Notification;
import com.caldevex.saji.livetrack.livetrack_mvc.ui.callback.Notification.INotifcationMasterCOntrollerCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Fragmnet_Notification extends Fragment implements INotifcationMasterCOntrollerCallback {
    View view;
    RecyclerView rec_notify;
    LinearLayout lyt_nodata;
    INotifcationMasterCOntrollerCallback objNoti;
    NotificationMasterAdapter adapter;
    /**
     * Shared database instance held by MyApplication, used for the direct lookups and status
     * updates below.
     */
    LocalDatabase mDb = MyApplication.mDb;
    List<Notification> mNotificationList = new ArrayList<>();
    List<String[]> sendNotification = new ArrayList<>();

    public Fragmnet_Notification() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_fragmnet__notification, container, false);
        initViews(view);
        loadList();
        return view;

    }

    private void initViews(View view) {
        rec_notify = (RecyclerView) view.findViewById(R.id.rec_notify);
        lyt_nodata = (LinearLayout) view.findViewById(R.id.lyt_nodata);
        objNoti = this;
        LinearLayoutManager layout_manager_address = new LinearLayoutManager(getActivity());
        rec_notify.setLayoutManager(layout_manager_address);

    }

    /**
     * Called from onCreateView and again from onResume, so returning to this screen fetches the
     * list again and sets up swipe handling again.
     */
    private void loadList() {
        INotificationController controller = new NotificationMasterController(objNoti, getActivity());
        controller.getNotificationData(null);
        setUpItemTouchHelper();

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void sendNotificatinondata(List<Notification> mNotificationList) {
        // The field keeps the adapter's list, which undo restores rows into.
        this.mNotificationList = mNotificationList;
        Log.e("valueeeeee", mNotificationList.size() + "****");
        // An empty list shows lyt_nodata and keeps whatever adapter the RecyclerView already had.
        if (mNotificationList.size() > 0) {
            adapter = new NotificationMasterAdapter(mNotificationList, this, getActivity());
            rec_notify.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            lyt_nodata.setVisibility(View.VISIBLE);
        }
    }

    private void setUpItemTouchHelper() {
        // Drag flags 0 disable moving rows; LEFT is the only swipe direction accepted.
        ItemTouchHelper.SimpleCallback simpleItemTouchCallback =
                new ItemTouchHelper.SimpleCallback(0,
                        ItemTouchHelper.LEFT) {

                    Drawable background;
                    Drawable xMark;
                    int xMarkMargin;
                    // The drawables need getActivity(), so init() runs on the first onChildDraw
                    // instead of when the callback is built, and this flag keeps it from running
                    // twice.
                    boolean initiated;

                    private void init() {
                        background = new ColorDrawable(ContextCompat.getColor(getActivity(), R.color.et_hint));
                        xMark = ContextCompat.getDrawable(getActivity(), R.drawable.ic_delete);
                        xMark.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                        xMarkMargin = (int) getActivity().getResources().getDimension(R.dimen.ic_clear_margin);
                        initiated = true;
                    }

                    // not important, we don't want drag & drop
                    @Override
                    public boolean onMove(RecyclerView recyclerView,
                                          RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                        return false;
                    }

                    @Override
                    public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                        // Whatever position or adapter is read here, every row gets the default
                        // swipe directions, that is LEFT.
                        int position = viewHolder.getAdapterPosition();
                        NotificationMasterAdapter testAdapter = (NotificationMasterAdapter) recyclerView.getAdapter();
                        return super.getSwipeDirs(recyclerView, viewHolder);
                    }

                    @Override
                    public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
                        C.logite("swipeeeee", "hereeee");
                        int swipedPosition = viewHolder.getAdapterPosition();
                        C.logite("swipedposition", String.valueOf(swipedPosition));
                        // Removal goes through the adapter at the swiped position; the shown code
                        // does not delete anything from storage at this point.
                        NotificationMasterAdapter invoiceAdapter = (NotificationMasterAdapter) rec_notify.getAdapter();
                        invoiceAdapter.removeItem(swipedPosition);
                    }

                    @Override
                    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                            float dX, float dY, int actionState, boolean isCurrentlyActive) {

                        View itemView = viewHolder.itemView;
                        // skip view holders that are no longer in the adapter
                        if (viewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                            return;
                        }

                        if (!initiated) {
                            init();
                        }

                        // draw background
                        background.setBounds(itemView.getRight() + (int) dX, itemView.getTop(), itemView.getRight(), itemView.getBottom());
                        background.draw(c);

                        // draw x mark
                        int itemHeight = itemView.getBottom() - itemView.getTop();
                        int intrinsicWidth = xMark.getIntrinsicWidth();
                        // The icon's height is taken from its intrinsic width, so its bounds are
                        // square.
                        int intrinsicHeight = xMark.getIntrinsicWidth();

                        int xMarkLeft = itemView.getRight() - xMarkMargin - intrinsicWidth;
                        int xMarkRight = itemView.getRight() - xMarkMargin;
                        // Centres the icon vertically. For a row from top 0 to bottom 120, a
                        // 48-pixel icon and a 16-pixel margin at right edge 1080, the bounds are
                        // left 1016, right 1064, top 36 and bottom 84.
                        int xMarkTop = itemView.getTop() + (itemHeight - intrinsicHeight) / 2;
                        int xMarkBottom = xMarkTop + intrinsicHeight;
                        xMark.setBounds(xMarkLeft, xMarkTop, xMarkRight, xMarkBottom);

                        xMark.draw(c);

                        // The superclass moves the row only after the background and icon are
                        // painted, so the row slides over them.
                        super.onChildDraw(c, recyclerView, viewHolder, dX, dY,
                                actionState, isCurrentlyActive);
                    }
                };

        ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(simpleItemTouchCallback);
        mItemTouchHelper.attachToRecyclerView(rec_notify);

    }


    @Override
    public void jobidClick(String jonid, String _id) {
        // Looks up the _id stored for this JOB_ID. The result is only logged; the intent carries
        // the _id argument.
        String sendNotification = mDb.getData("select _id from Tbl_Notification_Mst where JOB_ID=" + DatabaseUtils.sqlEscapeString(String.valueOf(jonid))).get(0)[0];
        Log.e("JOBIDDDDDDDDD", sendNotification);
        Intent intent = new Intent(getActivity(), ScrollingActivity.class);
        intent.putExtra("jobId1", _id);
        intent.putExtra("jobId", jonid);
        // These extras tell ScrollingActivity which job to show and that it was opened from a
        // notification.
        intent.putExtra("buttonVisible", "1");
        intent.putExtra("where", "notification");
        INotificationController controller = new NotificationMasterController(objNoti, getActivity());
        // The controller call is made before the activity starts.
        controller.sendNotification(_id);
        startActivity(intent);

    }

    @Override
    public void sednNotification(String message) {

    }

    @Override
    public void leaveNav(String leaveId, String _id, String date) {
        // Reads JOB_DATE, the second column, of the first row matching the leave id.
        String idd = mDb.getData("select _id,JOB_DATE from Tbl_Notification_Mst where JOB_ID=" + DatabaseUtils.sqlEscapeString(String.valueOf(leaveId))).get(0)[1];
        Fragment fragment = new Frag_PendingLeave();
        Bundle bundle = new Bundle();
        // The key "id" must match what Frag_PendingLeave reads from its arguments.
        bundle.putString("id", leaveId);
        fragment.setArguments(bundle);

        loadFragment(fragment);

        INotificationController controller = new NotificationMasterController(objNoti, getActivity());
        // The controller is told about this leave after the fragment transaction is committed.
        controller.sendLeave(_id);
    }

    private void loadFragment(Fragment fragment) {
        // create a FragmentManager
        FragmentManager fm = getFragmentManager();
        // create a FragmentTransaction to begin the transaction and replace the Fragment

        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        // replace the FrameLayout with new Fragment
        fragmentTransaction.replace(R.id.frmLyt_contact, fragment);
        // The transaction goes on the back stack as "PENDING", so Back pops Frag_PendingLeave and
        // brings this list back.
        fragmentTransaction.addToBackStack("PENDING");
        fragmentTransaction.commit(); // save the changes
    }

    @Override
    public void onResume() {
        super.onResume();
        loadList();
    }


    @Override
    public void onUndoClick(final Notification notification, final int position, final String _id) {

        // Each removal has its own flag, so undoing or removing another row does not change it.
        final boolean[] isUndo = {false};
        String message = notification.getsJobId() + " removed from Notification!";
        Snackbar snackbar = Snackbar
                .make(getActivity().findViewById(android.R.id.content), message, Snackbar.LENGTH_SHORT);
        snackbar.setAction("UNDO", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isUndo[0] = true;
                // The notification goes back where it was removed from.
                adapter.restoreItem(position, notification);
                // The row is put back at its old position, and refreshItems is also given the
                // fragment's current list.
                adapter.refreshItems(position, mNotificationList);
                adapter.notifyDataSetChanged();

            }
        });

        snackbar.setActionTextColor(Color.YELLOW);
        snackbar.show();
        // delete the notification unless the user pressed undo in the meantime
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isUndo[0]) {
                    C.logite("responseee", "hereee");
                    isUndo[0] = false;
                    INotificationController controller = new NotificationMasterController(objNoti, getActivity());
                    // The controller deletes by _id, and the local row is then marked with
                    // VIEW_STATUS 2, while Frag_PendingLeave writes 1 when a notification is
                    // opened.
                    controller.deleteNotification(_id);

                    mDb.updateAnyData("Tbl_Notification_Mst", new String[]{"VIEW_STATUS"}, new String[]{"2"}, "_id" + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(_id)));

                }

            }

        }, 1000);


    }

    /**
     * Created with the constructing thread's looper, so the delayed deletion runs on that thread,
     * here the main thread.
     */
    private Handler mHandler = new Handler();

    /**
     * Reformats a dd/MM/yyyy string as yyyy-MM-dd and returns null when the input does not parse.
     */
    private String toyyyyMMdd(String date_to_convert) {
        String converted_date;
        String inputPattern = "dd/MM/yyyy";
        String outputPattern = "yyyy-MM-dd";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        converted_date = null;
        try {
            Date date = inputFormat.parse(date_to_convert);
            converted_date = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return converted_date;
    }
}
