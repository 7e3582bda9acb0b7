/*
 * Holds one quotation row as eight strings copied from a list response entry, in the order the
 * constructor takes them. Values are kept exactly as received, so a JSON null arrives as the text
 * null and is left for the adapter to blank. The fields are public, so the getters are not the
 * only way to read or change them.
 */
package com.taltano.magenative.b2bseller.mvp_PO_AddOn.Quotation_List;

public class MVP_QuotationList_Model {
    public String s_id;
    public String s_request_id;
    public String s_customer_email;
    public String s_product_name;
    public String s_action;
    public String s_estimated_qty;
    public String s_price_per_qty;
    public String s_status;

    /**
     * Argument order matches field order; all are strings, so quantities and prices stay as the
     * server formatted them.
     */
    public MVP_QuotationList_Model(String s_id, String s_request_id, String s_customer_email, String s_product_name, String s_action, String s_estimated_qty, String s_price_per_qty, String s_status) {
        this.s_id = s_id;
        this.s_request_id = s_request_id;
        this.s_customer_email = s_customer_email;
        this.s_product_name = s_product_name;
        this.s_action = s_action;
        this.s_estimated_qty = s_estimated_qty;
        this.s_price_per_qty = s_price_per_qty;
        this.s_status = s_status;
    }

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

    public String getS_action() {
        return s_action;
    }

    public String getS_estimated_qty() {
        return s_estimated_qty;
    }

    public String getS_price_per_qty() {
        return s_price_per_qty;
    }

    public String getS_status() {
        return s_status;
    }
}
