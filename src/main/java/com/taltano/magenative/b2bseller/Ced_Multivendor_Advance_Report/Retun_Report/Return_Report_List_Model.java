/*
 * A plain holder for one return report row: status, order id and order date, each kept as the raw
 * string read from the response.
 */
package com.taltano.magenative.b2bseller.Ced_Multivendor_Advance_Report.Retun_Report;

public class Return_Report_List_Model {
    /**
     * A JSON null arrives here as the text "null", and the adapter checks for that text to show an
     * empty field.
     */
    public String status_s,order_id_s,order_date_s;


    public Return_Report_List_Model(String status_s,String order_id_s,String order_date_s) {
        this.status_s = status_s;
        this.order_id_s = order_id_s;
        this.order_date_s = order_date_s;
    }

    public String getStatus_s() {
        return status_s;
    }

    public void setStatus_s(String status_s) {
        this.status_s = status_s;
    }

    public String getOrder_id_s() {
        return order_id_s;
    }

    public void setOrder_id_s(String order_id_s) {
        this.order_id_s = order_id_s;
    }

    public String getOrder_date_s() {
        return order_date_s;
    }

    public void setOrder_date_s(String order_date_s) {
        this.order_date_s = order_date_s;
    }
}
