/*
 * One row of the product-view report: sku, product name, view count and product type, all kept as
 * the text read from the server's JSON. A JSON null arrives as the text "null", which the adapter
 * shows as blank. Values are never checked or converted, and the view count stays a String.
 */
package com.taltano.magenative.b2bseller.Ced_Multivendor_Advance_Report.Product_Views;

public class Product_View_List_Model {
    public String sku_s;
    public String product_name_s;
    public String views_s;
    public String product_type_s;

    /**
     * The parameter order is sku, name, views, type; the activity passes views third, before type.
     */
    public Product_View_List_Model(String sku_s, String product_name_s, String views_s, String product_type_s) {
        this.sku_s = sku_s;
        this.product_name_s = product_name_s;
        this.views_s = views_s;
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

    public String getViews_s() {
        return views_s;
    }

    public void setViews_s(String views_s) {
        this.views_s = views_s;
    }

    public String getProduct_type_s() {
        return product_type_s;
    }

    public void setProduct_type_s(String product_type_s) {
        this.product_type_s = product_type_s;
    }
}
