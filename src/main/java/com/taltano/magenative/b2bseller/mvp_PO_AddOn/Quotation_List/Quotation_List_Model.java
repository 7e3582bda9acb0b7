/*
 * Carries one quotation request as eight strings: id, customer name and email, product name,
 * requested quantity, store and item URLs, and requested price. Values are set through the
 * constructor and read back through plain getters, and the fields are also public. Callers must
 * pass the values in the constructor's order, because all eight are Strings and a swapped argument
 * compiles without error. Nothing is parsed, so quantity and price stay as text.
 */
package com.taltano.magenative.b2bseller.mvp_PO_AddOn.Quotation_List;

public class Quotation_List_Model {

    public String s_id;
    public String s_customer_name;
    public String s_customer_email;
    public String s_product_name;
    public String s_requested_qty;
    public String s_store_url;
    public String s_item_url;
    public String s_requested_price;

    public Quotation_List_Model(String s_id, String s_customer_name, String s_customer_email, String s_product_name,
                                String s_requested_qty, String s_store_url, String s_item_url, String s_requested_price)
    {
        this.s_id = s_id;
        this.s_customer_name = s_customer_name;
        this.s_customer_email = s_customer_email;
        this.s_product_name = s_product_name;
        this.s_requested_qty = s_requested_qty;
        this.s_store_url = s_store_url;
        this.s_item_url = s_item_url;
        this.s_requested_price = s_requested_price;
    }

    public String getS_id() {
        return s_id;
    }

    public String getS_customer_name() {
        return s_customer_name;
    }

    public String getS_customer_email() {
        return s_customer_email;
    }

    public String getS_product_name() {
        return s_product_name;
    }

    public String getS_requested_qty() {
        return s_requested_qty;
    }

    public String getS_store_url() {
        return s_store_url;
    }

    public String getS_item_url() {
        return s_item_url;
    }

    public String getS_requested_price() {
        return s_requested_price;
    }
}
