/*
 * Holds one installment payment of a savings account and derives its display text and payment
 * window from the due date. The due date first has its last two characters set to "01", and both
 * the shown end date and the open check measure from that adjusted date through MyConfig's
 * conversions. Rows are matched by scp_id, null-tolerant through Objects.equals, and compared by
 * Gson JSON.
 */
package com.jalrabex.store.models;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import com.google.gson.Gson;
import com.jalrabex.store.MyConfig;

import java.util.Calendar;
import java.util.Objects;

public class SavingPaymentHistoryModel {
    public String scp_id;
    public String scp_sc_id;
    public String scp_due_date;
    public String scp_paid_at;
    public String scp_total;
    public String scp_payment_mode;
    public String scp_discount;
    public String scp_status;
    public String scp_received_at;
    public String scp_received_by;
    public String scp_transaction_id;
    public String scp_created;
    public String scp_inst_no;
    public String scp_gross;
    public String scp_order_id;
    public String scp_receipt;
    public String scp_gold_rate;
    public String scp_gold_gram;

    public static DiffUtil.ItemCallback<SavingPaymentHistoryModel> diff = new DiffUtil.ItemCallback<SavingPaymentHistoryModel>() {
        @Override
        public boolean areItemsTheSame(@NonNull SavingPaymentHistoryModel oldItem, @NonNull SavingPaymentHistoryModel newItem) {
            return Objects.equals(oldItem.scp_id, newItem.scp_id);
        }

        @Override
        public boolean areContentsTheSame(@NonNull SavingPaymentHistoryModel oldItem, @NonNull SavingPaymentHistoryModel newItem) {
            Gson gson = new Gson();
            return gson.toJson(newItem).equals(gson.toJson(oldItem));
        }
    };

    public String getAmount() {
        // Only the exact string "0" counts as no money, showing grams such as "1.25 gm"; any other
        // total, even "0.00", takes the rupee form.
        if (Objects.equals(this.scp_total, "0")) {
            return String.format("%s gm", scp_gold_gram);
        } else {
            return String.format("₹ %s /-", scp_total);
        }
    }

    public String getMetalLocked(String label) {
        return String.format("(%s locked for you - %s gm)", label, scp_gold_gram);
    }

    public String getModifiedDueDate() {
        if (scp_due_date != null && !scp_due_date.isEmpty())
            return scp_due_date.substring(0, scp_due_date.length() - 2) + "01";
        return scp_due_date;
    }

    public String getPaymentEndDateToShow() {
        // The L suffix keeps the product in long: 30 days is 2,592,000,000 ms, beyond the int
        // range.
        return MyConfig.getDate(MyConfig.convertLongToDate(MyConfig.convertDateToLong(getModifiedDueDate()) + 30L * 24 * 60 * 60 * 1000));
    }

    public boolean isPaymentOpen() {
        Calendar today = Calendar.getInstance();
        Long dueDate = MyConfig.convertDateToLong(getModifiedDueDate());
        Long currentDate = today.getTimeInMillis();
        // Open only strictly after the adjusted due date and for less than 60 days (5,184,000,000
        // ms) after it.
        boolean isDue = (currentDate - dueDate) > 0;
        boolean isWithin60Days = currentDate - dueDate < 60L * 24 * 60 * 60 * 1000;
        return isDue && isWithin60Days;
    }
}
