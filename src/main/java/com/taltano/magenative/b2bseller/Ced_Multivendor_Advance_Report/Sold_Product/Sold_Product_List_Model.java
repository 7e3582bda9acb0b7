/*
 * Holds one sold product's SKU, name, quantity and type as strings. They are set in the
 * constructor and can be read or replaced through the getters and setters. No value is checked, so
 * null or the text "null" is kept as given.
 */
package com.taltano.magenative.b2bseller.Ced_Multivendor_Advance_Report.Sold_Product;

public class Sold_Product_List_Model {


    /**
     * Public as well as reachable through the accessors, so callers may change these fields
     * directly.
     */
    public String sku_s,product_name_s,qty_s,product_type_s;

    public Sold_Product_List_Model(String sku_s, String product_name_s, String qty_s, String product_type_s) {
        this.sku_s = sku_s;
        this.product_name_s = product_name_s;
        this.qty_s = qty_s;
        this.product_type_s = product_type_s;
    }

    public String getSku_s() {
        return sku_s;
    }

    public void setSku_s(String sku_s) {
        this.sku_s = sku_s;
    }

    public String getProduct_name_s() {
        return product_name_s;
    }

    public void setProduct_name_s(String product_name_s) {
        this.product_name_s = product_name_s;
    }

    public String getQty_s() {
        return qty_s;
    }

    public void setQty_s(String qty_s) {
        this.qty_s = qty_s;
    }

    public String getProduct_type_s() {
        return product_type_s;
    }

    public void setProduct_type_s(String product_type_s) {
        this.product_type_s = product_type_s;
    }
}
