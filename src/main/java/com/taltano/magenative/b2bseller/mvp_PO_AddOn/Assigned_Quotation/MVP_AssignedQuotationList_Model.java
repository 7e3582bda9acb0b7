/*
 * Holds one assigned quotation request as plain strings for MVP_AssignedQuotationList_Adapter,
 * which displays every value except s_id.
 */
package com.taltano.magenative.b2bseller.mvp_PO_AddOn.Assigned_Quotation;

public class MVP_AssignedQuotationList_Model {

    /**
     * All values are strings, quantities and prices included. The adapter shows the text "null" as
     * empty and expects none of them to be a Java null.
     */
    public String s_id, s_request_id, s_customer_email, s_product_name, s_category_id, s_requested_qty, s_requested_price, s_status, s_negotiated_final_qty, s_negotiated_final_price ;

    /**
     * The argument order differs from the field order: the negotiated final price comes before the
     * final quantity, and status comes last. Callers must pass them in this order, or the values
     * end up swapped.
     */
    public MVP_AssignedQuotationList_Model(String id, String request_id, String customer_email, String product_name, String category_id,String requested_qty, String requested_price, String negotiated_final_price, String negotiated_final_qty,String status) {

        this.s_id = id;
        this.s_request_id = request_id;
        this.s_customer_email = customer_email;
        this.s_product_name = product_name;
        this.s_category_id = category_id;
        this.s_requested_qty = requested_qty;
        this.s_requested_price = requested_price;
        this.s_negotiated_final_price = negotiated_final_price;
        this.s_negotiated_final_qty = negotiated_final_qty;
        this.s_status = status;

    }

    /**
     * The list adapter does not read this value; it shows s_request_id instead.
     */
    public String getS_id() {
        return s_id;
    }

    public String getS_request_id() {
        return s_request_id;
    }

    public String getS_customer_email() {
        return s_customer_email;
    }

    public String getS_product_name() {
        return s_product_name;
    }

    public String getS_category_id() {
        return s_category_id;
    }

    public String getS_requested_qty() {
        return s_requested_qty;
    }

    public String getS_requested_price() {
        return s_requested_price;
    }

    public String getS_negotiated_final_price() {
        return s_negotiated_final_price;
    }

    public String getS_negotiated_final_qty() {
        return s_negotiated_final_qty;
    }

    public String getS_status() {
        return s_status;
    }
}
