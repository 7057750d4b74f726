/*
 * Holds one savings account with its plan, KYC data, installment counts and paid totals, and
 * formats its account number and paid amount for display. A DiffUtil callback matches accounts by
 * exact, case-sensitive sc_id and compares contents by Gson JSON.
 */
package com.jalrabex.store.models;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import com.google.gson.Gson;

public class SavingAccount {
    public String sc_id;
    public String sc_acc_no;
    public int sc_c_id;
    public int sc_sp_id;
    public String sc_name;
    public String sc_start_date;
    public String sc_end_date;
    public String sc_redeemed_at;
    public String sc_remarks;
    public String sc_status;
    public String sc_created;
    public SavingPlan saving_plan;
    public Kyc kyc;
    public InstallmentsCount paid_inst;
    public InstallmentsCount pending_inst;
    public Total total_paid;
    public Total total_metal;
    public String sp_corp_id;

    public static DiffUtil.ItemCallback<SavingAccount> diff = new DiffUtil.ItemCallback<SavingAccount>() {
        @Override
        public boolean areItemsTheSame(@NonNull SavingAccount oldItem, @NonNull SavingAccount newItem) {
            return oldItem.sc_id.equals(newItem.sc_id);
        }

        @Override
        public boolean areContentsTheSame(@NonNull SavingAccount oldItem, @NonNull SavingAccount newItem) {
            Gson gson = new Gson();
            return gson.toJson(oldItem).equals(gson.toJson(newItem));
        }
    };

    /**
     * Requires saving_plan to be set; a group code of A with account 12 gives "A/12", while a
     * missing or empty code gives just 12.
     */
    public String getAccountNoText() {
        if (saving_plan.sp_group_code == null || saving_plan.sp_group_code.isEmpty())
            return sc_acc_no;
        return saving_plan.sp_group_code + "/" + sc_acc_no;
    }

    public String getTotal() {
        // A total of 1500 shows as "₹ 1500 /-"; a missing total_paid or total gives an empty
        // string rather than null.
        if (total_paid != null && total_paid.total != null) {
            return String.format("₹ %s /-", total_paid.total);
        }
        return "";

    }
}
