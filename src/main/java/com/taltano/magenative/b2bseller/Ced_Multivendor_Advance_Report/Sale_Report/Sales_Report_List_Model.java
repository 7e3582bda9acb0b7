/*
 * Holds one row of the sales report as seven strings: order id, order date, products, total
 * amount, status, courier name and tracking number. The constructor sets every field and the
 * getters only read them back. The class has no setters, so a row keeps its values once it is
 * built.
 */
package com.taltano.magenative.b2bseller.Ced_Multivendor_Advance_Report.Sale_Report;

/**
 * One sales-report row. All values are kept as the strings read from the response, and the adapter
 * treats the text "null" as no value.
 */
public class Sales_Report_List_Model {
    private String order_id, order_date, products, total_amount, status, courier_name, tracking_number;

    /**
     * Stores each argument as given, with no null or format check. All seven parameters are
     * strings, so swapped arguments still compile.
     */
    public Sales_Report_List_Model(String order_id, String order_date, String products, String total_amount,
                                   String status, String courier_name, String tracking_number) {
        this.order_id = order_id;
        this.order_date = order_date;
        this.products = products;
        this.total_amount = total_amount;
        this.status = status;
        this.courier_name = courier_name;
        this.tracking_number = tracking_number;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getOrder_date() {
        return order_date;
    }

    public String getProducts() {
        return products;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public String getStatus() {
        return status;
    }

    public String getCourier_name() {
        return courier_name;
    }

    public String getTracking_number() {
        return tracking_number;
    }
}
