/*
 * Holds one payment report row as six public String fields. The constructor sets all six together,
 * and each getter and setter reads or replaces one field. No value is checked, parsed or
 * converted, so dates and amounts keep whatever text form they were given.
 */
package com.taltano.magenative.b2bseller.Ced_Multivendor_Advance_Report.Payment_Report;

public class Payment_Report_List_Model {

    public String transaction_date_s;
    public String transaction_id_s;
    public String amount_s;
    public String status_s;
    public String order_description_s;
    public String vendor_payment_s;

    /**
     * Arguments go into the fields in this order: date, id, amount, status, order description,
     * vendor payment. Every parameter is a String, so a call site that swaps two of them still
     * compiles and quietly stores each value under the wrong name.
     */
    public Payment_Report_List_Model(String transaction_date_s, String transaction_id_s, String amount_s, String status_s, String order_description_s, String vendor_payment_s) {
        this.transaction_date_s = transaction_date_s;
        this.transaction_id_s = transaction_id_s;
        this.amount_s = amount_s;
        this.status_s = status_s;
        this.order_description_s = order_description_s;
        this.vendor_payment_s = vendor_payment_s;
    }

    public String getTransaction_date_s() {
        return transaction_date_s;
    }

    public void setTransaction_date_s(String transaction_date_s) {
        this.transaction_date_s = transaction_date_s;
    }

    public String getTransaction_id_s() {
        return transaction_id_s;
    }

    public void setTransaction_id_s(String transaction_id_s) {
        this.transaction_id_s = transaction_id_s;
    }

    public String getAmount_s() {
        return amount_s;
    }

    public void setAmount_s(String amount_s) {
        this.amount_s = amount_s;
    }

    public String getStatus_s() {
        return status_s;
    }

    public void setStatus_s(String status_s) {
        this.status_s = status_s;
    }

    public String getOrder_description_s() {
        return order_description_s;
    }

    public void setOrder_description_s(String order_description_s) {
        this.order_description_s = order_description_s;
    }

    public String getVendor_payment_s() {
        return vendor_payment_s;
    }

    public void setVendor_payment_s(String vendor_payment_s) {
        this.vendor_payment_s = vendor_payment_s;
    }
}
