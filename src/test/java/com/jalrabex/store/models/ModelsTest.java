/*
 * Tests the model classes by parsing small JSON strings with Gson, so each check sets only the
 * fields it needs. It covers the item and content comparisons of each model's diff, the display
 * strings for prices, weights and account numbers, and the open window for a saving payment.
 */
package com.jalrabex.store.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class ModelsTest {
    /**
     * Gson's fromJson reads leniently, which the unquoted keys and single-quoted values in these
     * literals rely on.
     */
    static <T> T parse(String json, Class<T> clazz) {
        return new Gson().fromJson(json, clazz);
    }

    /**
     * Gives a payment due dueInDays from today. The long literal keeps the product from
     * overflowing int: -100 days is -8,640,000,000 ms.
     */
    static SavingPaymentHistoryModel payment(int dueInDays) {
        String due = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(System.currentTimeMillis() + dueInDays * 86_400_000L);
        return parse("{scp_due_date: '" + due + "'}", SavingPaymentHistoryModel.class);
    }

    @Test
    public void ordersAreTheSameByIdAndEqualByTheirWholeJson() {
        // The order ids differ only in case and the item lists differ, yet the orders count as the
        // same item while their contents still compare unequal.
        Order order = parse("{co_order_id: 'A7', co_total: '10', items: [{coi_p_id: '1'}]}", Order.class);
        Order changed = parse("{co_order_id: 'a7', co_total: '10', items: [{coi_p_id: '2'}]}", Order.class);
        assertTrue(Order.diff.areItemsTheSame(order, changed));
        assertFalse(Order.diff.areContentsTheSame(order, changed));
        // The same order and product ids make the same item, and the coi_total that only one of
        // them has makes their contents differ.
        OrderProduct item = parse("{coi_order_id: '7', coi_p_id: '1', coi_total: '5'}", OrderProduct.class);
        OrderProduct other = parse("{coi_order_id: '7', coi_p_id: '1'}", OrderProduct.class);
        assertTrue(OrderProduct.diff.areItemsTheSame(item, other));
        assertFalse(OrderProduct.diff.areContentsTheSame(item, other));
    }

    @Test
    public void orderProductShowsPriceOrNonZeroWeights() {
        // The metal weight of 0.000 is left out below, while the gross weight and stone weight
        // appear with their units.
        OrderProduct item = parse("{coi_total: '900', pro_gross_weight: '5.200', coi_p_metal_weight: '0.000', coi_stone_weight: '0.50'}",
                OrderProduct.class);
        // A true first flag shows the price instead of weights, and two false flags give an empty
        // string.
        assertEquals("₹ 900", item.getWeightString(true, true));
        assertEquals("G.W: 5.200 g, 0.50 ct", item.getWeightString(false, true));
        assertEquals("", item.getWeightString(false, false));
        assertEquals("G.W: 10.000 g", parse("{pro_gross_weight: '10.000'}", OrderProduct.class).getWeightString(false, true));
        // A product is present even when the JSON has no product object.
        assertNotNull(item.getProduct());
        assertEquals("3", parse("{product: {p_id: '3'}}", OrderProduct.class).getProduct().p_id);
    }

    @Test
    public void savingAccountNumberAndTotal() {
        SavingAccount account = parse("{sc_id: '1', sc_acc_no: '25', saving_plan: {sp_group_code: 'G1'}, total_paid: {total: '500'}}",
                SavingAccount.class);
        // The plan's group code prefixes the account number with a slash. Without a group code
        // only the number shows, and without total_paid the total is empty.
        assertEquals("G1/25", account.getAccountNoText());
        assertEquals("₹ 500 /-", account.getTotal());
        SavingAccount plain = parse("{sc_id: '1', sc_acc_no: '25', saving_plan: {}}", SavingAccount.class);
        assertEquals("25", plain.getAccountNoText());
        assertEquals("", plain.getTotal());
        // Sharing sc_id makes the accounts the same item, while their differing plan and total
        // make the contents unequal.
        assertTrue(SavingAccount.diff.areItemsTheSame(account, plain));
        assertFalse(SavingAccount.diff.areContentsTheSame(account, plain));
    }

    @Test
    public void savingPaymentAmountsDatesAndWindow() {
        SavingPaymentHistoryModel paid = parse("{scp_id: '4', scp_total: '0', scp_gold_gram: '1.5', scp_due_date: '2026-03-17'}",
                SavingPaymentHistoryModel.class);
        // An scp_total of "0" falls back to the gold grams. Once it is set to 2000 below, the
        // rupee amount shows instead.
        assertEquals("1.5 gm", paid.getAmount());
        assertEquals("(Gold locked for you - 1.5 gm)", paid.getMetalLocked("Gold"));
        // A due date of 17 March becomes the 1st of that month, and the payment end date is the
        // month's last day, 31 March.
        assertEquals("2026-03-01", paid.getModifiedDueDate());
        assertEquals("31 Mar 2026", paid.getPaymentEndDateToShow());
        paid.scp_total = "2000";
        assertEquals("₹ 2000 /-", paid.getAmount());
        // Payments without an scp_id match each other whatever their dates, but not the one with
        // scp_id 4.
        assertTrue(SavingPaymentHistoryModel.diff.areItemsTheSame(payment(0), payment(40)));
        assertFalse(SavingPaymentHistoryModel.diff.areItemsTheSame(paid, payment(0)));
        assertFalse(SavingPaymentHistoryModel.diff.areContentsTheSame(paid, payment(0)));
        // The window is closed 40 days before the due date, open 20 days after it, and closed
        // again 100 days after it.
        assertFalse(payment(40).isPaymentOpen());
        assertTrue(payment(-20).isPaymentOpen());
        assertFalse(payment(-100).isPaymentOpen());
    }
}
