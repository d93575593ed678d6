/*
 * Shows a list of ContractDetailModel rows in a RecyclerView. Each row inflates
 * contract_detail_view, ViewHolder finds its eleven text views once, and onBindViewHolder copies
 * one model's fields into them by position. The adapter keeps the list it is given, and its size
 * is the item count.
 */
package com.caldevex.saji.livetrack.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldevex.saji.livetrack.R;
import com.caldevex.saji.livetrack.model.ContractDetailModel;

import java.util.List;

public class ContractDetail_Adapter extends RecyclerView.Adapter<ContractDetail_Adapter.ViewHolder> {

    /**
     * Kept as the caller's list, so later changes to it show after the caller notifies the
     * adapter.
     */
    List<ContractDetailModel> contractDetailModels;

    public ContractDetail_Adapter(List<ContractDetailModel> contractDetailModels){
        this.contractDetailModels = contractDetailModels;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because the RecyclerView adds the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.contract_detail_view, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // position runs from 0 to getItemCount() - 1, so get never goes past the list.
        ContractDetailModel contractDetailModel = contractDetailModels.get(position);

        holder.tv_proCode.setText(contractDetailModel.getProductCode());
        holder.tv_proName.setText(contractDetailModel.getProduct());
        holder.tv_frmDate.setText(contractDetailModel.getFromDate());
        holder.tv_toDate.setText(contractDetailModel.getToDate());
        holder.tv_amt.setText(contractDetailModel.getAmount());
        holder.tv_refNo.setText(contractDetailModel.getReferenceNumber());
        holder.tv_sendDate.setText(contractDetailModel.getSendDate());
        holder.tv_sendType.setText(contractDetailModel.getSendType());
        holder.tv_createUser.setText(contractDetailModel.getCreateUser());
        holder.tv_exeName.setText(contractDetailModel.getExecutiveName());
        holder.tv_notee.setText(contractDetailModel.getNote());
    }

    @Override
    public int getItemCount() {
        // The list must not be null, or this size call throws.
        return contractDetailModels.size();
    }

    /**
     * Looks up each text view once per holder, so rebinding a recycled row only sets text.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        TextView tv_proCode,tv_proName,tv_frmDate,tv_toDate,tv_amt,tv_refNo,tv_sendDate,tv_sendType,tv_createUser,tv_exeName,tv_notee;

        public ViewHolder(View itemView) {
            super(itemView);

            tv_proCode = (TextView) itemView.findViewById(R.id.tv_proCode);
            tv_proName = (TextView) itemView.findViewById(R.id.tv_proName);
            tv_frmDate = (TextView) itemView.findViewById(R.id.tv_frmDate);
            tv_toDate = (TextView) itemView.findViewById(R.id.tv_toDate);
            tv_amt = (TextView) itemView.findViewById(R.id.tv_amt);
            tv_refNo = (TextView) itemView.findViewById(R.id.tv_refNo);
            tv_sendDate = (TextView) itemView.findViewById(R.id.tv_sendDate);
            tv_sendType = (TextView) itemView.findViewById(R.id.tv_sendType);
            tv_createUser = (TextView) itemView.findViewById(R.id.tv_createUser);
            tv_exeName = (TextView) itemView.findViewById(R.id.tv_exeName);
            tv_notee = (TextView) itemView.findViewById(R.id.tv_notee);

        }
    }
}
