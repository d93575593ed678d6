/*
 * Lists a customer's contact persons as cards, each with a radio button that picks one contact as
 * the mapped one. The pick is written to public static fields, where other screens can read it
 * after this list is gone. seq_code marks an already mapped contact: binding a row whose seqno
 * matches sets its map flag, and the first tap clears seq_code. Tapping a card forwards to its
 * radio button, and the edit button opens Contact_Details with all of that contact's fields in its
 * arguments.
 */
package com.caldevex.saji.livetrack.ui.fragment;

import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.caldevex.saji.livetrack.R;
import com.caldevex.saji.livetrack.model.ContactPersonModel;

import java.util.List;

public class RecyclerContactPersonsAdapter extends RecyclerView.Adapter<RecyclerContactPersonsAdapter.ViewHolder> {

    List<ContactPersonModel> models;
    FragmentManager fragmentManager;
    /**
     * Seqno of the contact to show as already selected; emptied once the user picks a row.
     */
    String seq_code;
    /**
     * These static fields are shared by every instance and keep the last pick until another tap
     * overwrites them.
     */
    public static String p_code = "";
    public static String name = "";
    public static String seqno = "";
    public static String flag = "";
    public static String ph_no = "";

    public RecyclerContactPersonsAdapter(List<ContactPersonModel> models,String seq_code,FragmentManager fragmentManager) {
        this.models = models;
        this.seq_code = seq_code;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cont_per_view, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ContactPersonModel model = models.get(position);

        // Preselection marks the matching model rather than the view, so the check survives
        // scrolling and rebinding.
        if (seq_code!="") {
            if (model.getSeqno().equalsIgnoreCase(seq_code)){
                // This only sets the flag to true; other rows keep whatever flag they already
                // have.
                model.setMap(true);
            }
        }

        Log.e("seeeeeffff",model.getSeqno()+"********"+seq_code);

        holder.tv_name.setText(model.getContactname());
        holder.tv_email.setText(model.getEmail());
        holder.tv_phone.setText(model.getMobile());
        holder.tv_city.setText(model.getCity());

        // The checked state is reapplied on every bind because holders are recycled; without it, a
        // reused row would show a stale check.
        holder.radio_map.setChecked(model.isMap());
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        RadioButton radio_map;
        TextView tv_name,tv_email,tv_phone,tv_city;
        CardView linear_view;
        Button btn_edit;

        public ViewHolder(View itemView) {
            super(itemView);

            radio_map = (RadioButton)itemView.findViewById(R.id.radio_map);
            tv_name = (TextView)itemView.findViewById(R.id.tv_name);
            tv_email = (TextView)itemView.findViewById(R.id.tv_email);
            tv_phone = (TextView)itemView.findViewById(R.id.tv_phone);
            tv_city = (TextView)itemView.findViewById(R.id.tv_city);
            linear_view = (CardView)itemView.findViewById(R.id.linear_view);
            btn_edit = (Button)itemView.findViewById(R.id.btn_edit);

            // flag is copied from the first model whenever a holder is created; holders exist only
            // when the list is non-empty, so index 0 is present.
            flag = models.get(0).getFlag();

            radio_map.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Every flag is cleared first, so at most one row is left checked after the
                    // loop below.
                    for (int j=0; j<models.size(); j++) {
                        models.get(j).setMap(false);
                    }

                    for (int i=0; i<models.size(); i++){

                        // If getAdapterPosition returns NO_POSITION (-1), no index matches and all
                        // rows stay cleared.
                        if (i == getAdapterPosition()){

                            models.get(getAdapterPosition()).setMap(true);
                            seqno = models.get(getAdapterPosition()).getSeqno();
                            p_code = models.get(getAdapterPosition()).getCode();
                            name = models.get(getAdapterPosition()).getContactname();
                            ph_no = models.get(getAdapterPosition()).getMobile();
                            // Without this, the next rebind would mark the preset row again; for
                            // example, preset seqno "5" followed by a tap on "7" would show both
                            // rows checked.
                            seq_code = "";

                        }else {
                            models.get(i).setMap(false);
                        }

                    }
                    // A full redraw is needed so the previously checked radio turns off, not just
                    // the tapped one.
                    notifyDataSetChanged();
                }
            });

            linear_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // performClick runs the radio button's own listener, so a card tap selects
                    // exactly as a direct tap does.
                    radio_map.performClick();

                }
            });

            btn_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    //Pass data to contact details fragment for editing the contact person
                    ContactPersonModel model = models.get(getAdapterPosition());

                    Contact_Details fragment1=new Contact_Details();
                    Bundle bundle= new Bundle();

                    // Every model field goes in under its own key; flag is set to "1" on this
                    // path.
                    bundle.putString("flag","1");
                    bundle.putString("contactname",model.getContactname());
                    bundle.putString("email",model.getEmail());
                    bundle.putString("Mobile",model.getMobile());
                    bundle.putString("city",model.getCity());
                    bundle.putString("city_code",model.getCity_code());
                    bundle.putString("seqno",model.getSeqno());
                    bundle.putString("code",model.getCode());
                    bundle.putString("contact_address",model.getContact_address());
                    bundle.putString("Phone",model.getPhone());
                    bundle.putString("Note",model.getNote());
                    bundle.putString("shortname",model.getShortname());
                    bundle.putString("designation",model.getDesignation());
                    bundle.putString("contact_address2",model.getContact_address2());
                    bundle.putString("pin",model.getPin());
                    bundle.putString("Phonenumber2",model.getPhonenumber2());
                    bundle.putString("Mobile2",model.getMobile2());
                    bundle.putString("birthday",model.getBirthday());
                    bundle.putString("aday",model.getAday());
                    bundle.putString("salutation",model.getSalutation());

                    fragment1.setArguments(bundle);
                    // Replaced inside frameLayout and added to the back stack, so Back returns to
                    // this list.
                    fragmentManager.beginTransaction()
                            .addToBackStack("Adapter")
                            .replace(R.id.frameLayout, fragment1)
                            .commit();
                }
            });
        }
    }
}
