/*
 * Fetches a customer's contact persons from the server and shows them in two lists, mapped rows
 * (flag "1") and parent rows (flag "2"), with two buttons switching the RecyclerView between them.
 * onCreate reads cust_id and seq_code from the arguments, onResume posts the
 * FETCH_CONTACT_PERSON_DETAILS request and the response fills both lists, then shows the mapped
 * one. The row the user picks is read from static fields of RecyclerContactPersonsAdapter: the map
 * button hands seqno, name and cust_id to the host through mapCode and pops this screen, and the
 * create button opens Contact_Details.
 */
package com.caldevex.saji.livetrack.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.caldevex.saji.livetrack.R;
import com.caldevex.saji.livetrack.common.C;
import com.caldevex.saji.livetrack.database.LocalDatabase;
import com.caldevex.saji.livetrack.database.MyApplication;
import com.caldevex.saji.livetrack.interfacelt.IContactMappingInterface;
import com.caldevex.saji.livetrack.model.ContactPersonModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host passes its NewTicketFragment through the constructor so the chosen contact can be sent
 * back through mapCode. It is also kept as the target fragment, so a screen the system makes anew
 * through the empty constructor finds it again.
 */
@SuppressLint("ValidFragment")
public class ContactPersonDet_Frag extends Fragment {

    Button btn_parent_mapped, btn_mapped, btn_map, btn_create;
    RecyclerView recycler_map;
    /**
     * Rows behind the mapped tab (flag "1") and the parent tab (flag "2"); the response appends to
     * them and onResume empties them.
     */
    List<ContactPersonModel> personalModels = new ArrayList<>();
    List<ContactPersonModel> parentModels = new ArrayList<>();
    RecyclerContactPersonsAdapter adapter;
    RecyclerView.LayoutManager layoutManager;
    LinearLayout linear_nodata;
    LocalDatabase mDb = MyApplication.mDb;
    SharedPreferences sPref;
    /**
     * Working copies of the selection, read from the adapter's static fields when map or create is
     * pressed; cust_id and seq_code come from the arguments instead.
     */
    String p_code = "", name = "", seqno = "", seq_code, ph_no = "", cust_id = "", rep_code, flag = "";
    Dialog pDlg;

    /**
     * Receives the chosen contact; set by the two-argument constructor and set again from the
     * target fragment in onCreate.
     */
    IContactMappingInterface iContactMappingInterface;

    public ContactPersonDet_Frag() {
    }

    @SuppressLint("ValidFragment")
    public ContactPersonDet_Frag(NewTicketFragment newTicketFragment) {
        iContactMappingInterface = newTicketFragment;
        setTargetFragment(newTicketFragment, 0);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException if the target fragment does not implement
        // IContactMappingInterface.
        iContactMappingInterface = (IContactMappingInterface) getTargetFragment();
        // Arguments are required: without them bundle is null and reading cust_id throws
        // NullPointerException.
        Bundle bundle = getArguments();
        cust_id = bundle.getString("cust_id");
        seq_code = bundle.getString("seq_code");
        Log.e("cussss", cust_id + "***" + seq_code);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cont_per_det_frag, container, false);
        intialize(view);

        return view;
    }

    /**
     * Binds the views, opens the FSCODE preferences that supply the api key, builds the progress
     * dialog and wires the four buttons; it runs from onCreateView, which comes before onResume,
     * so sPref and pDlg exist when the request is built.
     */
    public void intialize(View view) {
        btn_mapped = (Button) view.findViewById(R.id.btn_mapped);
        btn_parent_mapped = (Button) view.findViewById(R.id.btn_parent_map);
        btn_map = (Button) view.findViewById(R.id.btn_map);
        btn_create = (Button) view.findViewById(R.id.btn_create);
        recycler_map = (RecyclerView) view.findViewById(R.id.recycler_map);
        linear_nodata = (LinearLayout) view.findViewById(R.id.linear_nodata);
        layoutManager = new LinearLayoutManager(getActivity());
        sPref = getActivity().getSharedPreferences("FSCODE", Context.MODE_PRIVATE);
        pDlg = C.getPDlg(getActivity());


        // Builds a new adapter over personalModels on each press, so the tab shows the rows of the
        // latest response, and swaps the highlight colors of the two tab buttons.
        btn_mapped.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter = new RecyclerContactPersonsAdapter(personalModels, seq_code, getFragmentManager());
                recycler_map.setLayoutManager(layoutManager);
                recycler_map.setAdapter(adapter);
                btn_parent_mapped.setBackgroundColor(getResources().getColor(R.color.ash));
                btn_mapped.setBackgroundColor(getResources().getColor(R.color.tab_color));
            }
        });

        // Same as the mapped tab but over parentModels; this button is made visible by the
        // response only when parent rows exist.
        btn_parent_mapped.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter = new RecyclerContactPersonsAdapter(parentModels, seq_code, getFragmentManager());
                recycler_map.setLayoutManager(layoutManager);
                recycler_map.setAdapter(adapter);
                btn_parent_mapped.setBackgroundColor(getResources().getColor(R.color.tab_color));
                btn_mapped.setBackgroundColor(getResources().getColor(R.color.ash));
            }
        });


        btn_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The selection lives in static fields of the adapter, shared by every adapter
                // instance, so these hold whatever values were last stored there from either tab.
                seqno = RecyclerContactPersonsAdapter.seqno;
                name = RecyclerContactPersonsAdapter.name;
                p_code = RecyclerContactPersonsAdapter.p_code;
                ph_no = RecyclerContactPersonsAdapter.ph_no;

                Log.e("seeeessss", seqno + "====" + name + "@@@@" + p_code);

                // Checks run in order: an empty seqno means nothing is picked, then an empty phone
                // number blocks mapping. On success the host gets seqno, name and cust_id, not
                // p_code, and the screen is popped at once.
                if (seqno.equalsIgnoreCase("")) {
                    Toast.makeText(getActivity(), "Select One", Toast.LENGTH_SHORT).show();
                } else if (ph_no.equalsIgnoreCase("")) {
                    Toast.makeText(getActivity(), "Add mobile number", Toast.LENGTH_SHORT).show();
                } else {
                    iContactMappingInterface.mapCode(seqno, name, cust_id);
                    getFragmentManager().popBackStackImmediate();
                }

            }
        });


        btn_create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The flag set on each row during parsing tells which list the picked row came
                // from and decides which code is passed on.
                name = RecyclerContactPersonsAdapter.name;
                seqno = RecyclerContactPersonsAdapter.seqno;
                flag = RecyclerContactPersonsAdapter.flag;
                p_code = RecyclerContactPersonsAdapter.p_code;

                Log.e("datasssss", name + "***" + seq_code + "***" + flag + "****" + p_code);

                Log.e("flaaaaa", flag);
                // Flag "1" (a mapped row) or empty (nothing picked) opens Contact_Details for the
                // customer's cust_id; flag "2" (a parent row) opens it for that row's p_code, and
                // only this case adds the transaction to the back stack. Any other flag does
                // nothing. Both cases pass flag "0".
                if (flag.equalsIgnoreCase("1") || flag.equalsIgnoreCase("")) {
                    Contact_Details fragment1 = new Contact_Details();
                    Bundle bundle = new Bundle();
                    bundle.putString("code", cust_id);
                    bundle.putString("flag", "0");
                    fragment1.setArguments(bundle);
                    getFragmentManager().beginTransaction().replace(R.id.frameLayout, fragment1).commit();
                } else if (flag.equalsIgnoreCase("2")) {
                    Contact_Details fragment1 = new Contact_Details();
                    Bundle bundle = new Bundle();
                    bundle.putString("code", p_code);
                    bundle.putString("flag", "0");
                    fragment1.setArguments(bundle);
                    getFragmentManager().beginTransaction().addToBackStack("ContactPersonDet_Frag").replace(R.id.frameLayout, fragment1).commit();
                }

            }
        });


    }

    /**
     * Queues the fetch, then clears both lists. Volley delivers responses on the main thread,
     * which cannot run until onResume returns, so the clear comes before this request's rows are
     * appended and a return to this screen does not stack old rows under new ones.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.e("reaaaerrr", "resumeee");
        get_Contact_Preson_Details();
        parentModels.clear();
        personalModels.clear();
    }

    /**
     * Posts {"data":[{"index":"FETCH_CONTACT_PERSON_DETAILS","apikey":<stored
     * key>,"data":{"contactCode":cust_id}}]} to C.URL; the key defaults to an empty string when
     * the preference is absent.
     */
    public void get_Contact_Preson_Details() {
        // The dialog is dismissed in the success, failed-status, parse-error and network-error
        // paths below.
        pDlg.show();
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObject1 = new JSONObject();
        JSONObject jsonObject2 = new JSONObject();

        try {
            jsonObject.put("contactCode", cust_id);
            jsonObject1.put("index", "FETCH_CONTACT_PERSON_DETAILS");
            jsonObject1.put("apikey", sPref.getString("api_key", ""));
            jsonObject1.put("data", jsonObject);

            JSONArray jsonArray = new JSONArray();
            jsonArray.put(jsonObject1);

            jsonObject2.put("data", jsonArray);
            Log.e("jsoooo", "" + jsonObject2);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        // A new request queue is created on each call.
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());

        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, C.URL, jsonObject2, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Log.e("ressss", "" + response);
                // The screen may be gone (left or made anew) before the reply comes.
                if (getActivity() == null) return;

                try {
                    // All four keys are read before the status check, so a reply missing any of
                    // them, even a failed one, throws JSONException and shows the generic error
                    // instead of Status_message.
                    String status = response.getString("Status");
                    String status_Message = response.getString("Status_message");
                    JSONArray mapped = response.getJSONArray("FETCH_CONTACT_PERSON_DETAILS");
                    JSONArray parent = response.getJSONArray("detail");

                    // Both values must be exactly "success"; the comparison is case-sensitive.
                    if (status.equals("success") && status_Message.equals("success")) {


                        // Each field is read with getString or getInt, so a row missing a key
                        // throws and stops the loop, and rows added before it stay in the list.
                        for (int i = 0; i < mapped.length(); i++) {
                            JSONObject jsonObject3 = mapped.getJSONObject(i);


                            ContactPersonModel contactPersonModel = new ContactPersonModel();

                            contactPersonModel.setContactname(jsonObject3.getString("contactname"));
                            contactPersonModel.setMobile(jsonObject3.getString("Mobile"));
                            contactPersonModel.setEmail(jsonObject3.getString("email"));
                            contactPersonModel.setCity(jsonObject3.getString("city"));
                            contactPersonModel.setCity_code(jsonObject3.getString("citycode"));
                            // seqno must be numeric; it is read as an int and stored as text, so
                            // 12 becomes "12".
                            contactPersonModel.setSeqno(Integer.toString(jsonObject3.getInt("seqno")));
                            contactPersonModel.setCode(jsonObject3.getString("code"));
                            contactPersonModel.setFlag("1");
                            contactPersonModel.setContact_address(jsonObject3.getString("contact_address"));
                            contactPersonModel.setPhone(jsonObject3.getString("Phone"));
                            contactPersonModel.setNote(jsonObject3.getString("Note"));
                            contactPersonModel.setShortname(jsonObject3.getString("shortname"));
                            contactPersonModel.setDesignation(jsonObject3.getString("designation"));
                            contactPersonModel.setContact_address2(jsonObject3.getString("contact_address2"));
                            contactPersonModel.setPin(jsonObject3.getString("pin"));
                            contactPersonModel.setPhonenumber2(jsonObject3.getString("Phonenumber2"));
                            contactPersonModel.setMobile2(jsonObject3.getString("Mobile2"));
                            contactPersonModel.setBirthday(jsonObject3.getString("birthday"));
                            contactPersonModel.setAday(jsonObject3.getString("aday"));
                            contactPersonModel.setSalutation(jsonObject3.getString("salutation"));

                            personalModels.add(contactPersonModel);
                        }

                        // Parent rows are parsed the same way as mapped rows but tagged flag "2",
                        // which the create button uses to pick p_code.
                        for (int j = 0; j < parent.length(); j++) {
                            JSONObject jsonObject4 = parent.getJSONObject(j);

                            ContactPersonModel contactPersonMode2 = new ContactPersonModel();

                            contactPersonMode2.setContactname(jsonObject4.getString("contactname"));
                            contactPersonMode2.setMobile(jsonObject4.getString("Mobile"));
                            contactPersonMode2.setEmail(jsonObject4.getString("email"));
                            contactPersonMode2.setCity(jsonObject4.getString("city"));
                            contactPersonMode2.setCity_code(jsonObject4.getString("citycode"));
                            contactPersonMode2.setSeqno(Integer.toString(jsonObject4.getInt("seqno")));
                            contactPersonMode2.setCode(jsonObject4.getString("code"));
                            contactPersonMode2.setFlag("2");
                            contactPersonMode2.setContact_address(jsonObject4.getString("contact_address"));
                            contactPersonMode2.setPhone(jsonObject4.getString("Phone"));
                            contactPersonMode2.setNote(jsonObject4.getString("Note"));
                            contactPersonMode2.setShortname(jsonObject4.getString("shortname"));
                            contactPersonMode2.setDesignation(jsonObject4.getString("designation"));
                            contactPersonMode2.setContact_address2(jsonObject4.getString("contact_address2"));
                            contactPersonMode2.setPin(jsonObject4.getString("pin"));
                            contactPersonMode2.setPhonenumber2(jsonObject4.getString("Phonenumber2"));
                            contactPersonMode2.setMobile2(jsonObject4.getString("Mobile2"));
                            contactPersonMode2.setBirthday(jsonObject4.getString("birthday"));
                            contactPersonMode2.setAday(jsonObject4.getString("aday"));
                            contactPersonMode2.setSalutation(jsonObject4.getString("salutation"));

                            parentModels.add(contactPersonMode2);
                        }

                        // The parent button is only ever shown here, never hidden, so it stays
                        // visible once any response has had parent rows.
                        if (parentModels.size() > 0) {
                            btn_parent_mapped.setVisibility(View.VISIBLE);
                        }

                        // A successful response always lands on the mapped tab, with the parent
                        // button dimmed.
                        adapter = new RecyclerContactPersonsAdapter(personalModels, seq_code, getFragmentManager());
                        adapter.notifyDataSetChanged();
                        recycler_map.setLayoutManager(layoutManager);
                        recycler_map.setAdapter(adapter);
                        btn_parent_mapped.setBackgroundColor(getResources().getColor(R.color.ash));
                        pDlg.dismiss();
                    } else {
                        pDlg.dismiss();
                        Toast.makeText(getActivity(), status_Message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e1) {
                    pDlg.dismiss();
                    Toast.makeText(getActivity(), "Error...please try again", Toast.LENGTH_SHORT).show();
                    e1.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDlg.dismiss();
                // The toast needs a live activity, so it is skipped when the screen is already
                // gone.
                if (getActivity() != null) Toast.makeText(getActivity(), "Network Error, Please try again !", Toast.LENGTH_SHORT).show();
                C.logite("jsonResponse", "Error: " + error.getMessage());
            }
        }
        );
        // Each attempt waits up to 10000 ms, with Volley's default retry count and backoff
        // multiplier.
        jor.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jor);
    }


}
