/*
 * Holds one invoice request row as Gson fills it from a document_list entry. Each private field is
 * set from the JSON key named in its @SerializedName and read through a getter, and a key absent
 * from the entry leaves its field null.
 */
package com.taltano.magenative.b2bseller.invoice_request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("ALL")
class Invoice_Request_Model {
    @SerializedName("id")

    @Expose
    private  String id;

    @SerializedName("customer_id")

    @Expose
    private  String customer_id;

    public String getId() {
        return id;
    }

    public String getCustomer_id() {
        return customer_id;
    }

    public String getCustomer_email() {
        return customer_email;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getRequest_status() {
        return request_status;
    }
    public String getVendor_msg_status() {
        return vendor_msg_status;
    }

    public String getMessage() {
        return message;
    }

    @SerializedName("customer_email")

    @Expose
    private  String customer_email;
    @SerializedName("product_name")

    @Expose
    private  String product_name;
    @SerializedName("created_at")

    @Expose
    private  String created_at;
    @SerializedName("message")

    @Expose
    private  String message;
    @SerializedName("request_status")

    @Expose
    private  String request_status;

    @SerializedName("vendor_msg_status")
    @Expose
    private  String vendor_msg_status;


}
