/*
 * Shows leave entries as cards in leave_approved_view, each with employee name, code, leave date
 * and reason. The icon depends on the leave status: reject_tick when it is "2", approve_tick for
 * anything else.
 */
package com.caldevex.saji.livetrack.ui.fragment;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldevex.saji.livetrack.R;
import com.caldevex.saji.livetrack.model.ApprovedModel;

import java.util.ArrayList;
import java.util.List;

public class Recycler_Approved_Adapter extends RecyclerView.Adapter<Recycler_Approved_Adapter.ViewHolder> {

    /**
     * The empty list created here is replaced by the constructor argument, which is kept by
     * reference.
     */
    List<ApprovedModel> approvedModels = new ArrayList<>();

    public Recycler_Approved_Adapter(List<ApprovedModel> model) {

        this.approvedModels = model;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.leave_approved_view, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        ApprovedModel model = approvedModels.get(position);

        // Status is compared as text, without regard to case, so any other value, such as "1",
        // gets the approve icon. The four text fields are set the same way in both branches, so
        // only the icon differs.
        if (model.getL_status().equalsIgnoreCase("2")) {
            holder.imageView.setImageResource(R.drawable.reject_tick);

            holder.name.setText(model.getEmp_name());
            holder.emp_code.setText(model.getEmp_code());
            holder.date.setText(model.getL_date());
            holder.reason.setText(model.getL_reason());
        } else {
            holder.imageView.setImageResource(R.drawable.approve_tick);
            holder.name.setText(model.getEmp_name());
            holder.emp_code.setText(model.getEmp_code());
            holder.date.setText(model.getL_date());
            holder.reason.setText(model.getL_reason());

        }

    }

    @Override
    public int getItemCount() {
        return approvedModels.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        CardView linearLayout;
        TextView name, emp_code, date, no_data, reason;
        ImageView imageView;

        /**
         * Views are looked up once per holder and reused on every bind.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            name = (TextView) itemView.findViewById(R.id.name);

            emp_code = (TextView) itemView.findViewById(R.id.emp_code);
            date = (TextView) itemView.findViewById(R.id.date);
            reason = (TextView) itemView.findViewById(R.id.reasons);
            linearLayout = (CardView) itemView.findViewById(R.id.linear_history);
            imageView = (ImageView) itemView.findViewById(R.id.approve_reject);
        }
    }
}
