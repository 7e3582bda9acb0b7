/*
 * Feeds a ListView with one row per brand map from the list it is given. Each getView call fills a
 * recycled or freshly inflated row with the brand's name, id and creation time, then loads its
 * thumbnail with Glide. A row's position serves both as its item index and as its id.
 */
package com.taltano.magenative.b2bseller.Ced_Multivendor_Dashboard_Enhancements.BrandSection;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.taltano.magenative.b2bseller.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows of the brand list: name, id, creation time and thumbnail of each brand map (keys id, name,
 * image, thumbnail, creation_time).
 */
public class Ced_Multivendor_Brand_Listing_Adapter extends BaseAdapter {
    /**
     * This is the caller's list itself, not a copy, so the rows follow any change to it once the
     * adapter is told the data changed.
     */
    private final ArrayList<HashMap<String, String>> data;
    Activity act;

    public Ced_Multivendor_Brand_Listing_Adapter(Activity act, ArrayList<HashMap<String, String>> data) {
        this.act = act;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when the ListView has no recycled row to hand back. Every view in
        // the row is set again below, so a reused row keeps nothing from its last brand.
        if (convertView == null) {
            convertView = LayoutInflater.from(act).inflate(R.layout.ced_multivendor_brand_list_item, parent, false);
        }
        // A missing key gives null, and a TextView shows null text as empty.
        HashMap<String, String> brand = data.get(position);
        ((TextView) convertView.findViewById(R.id.MultiVendor_brand_name)).setText(brand.get("name"));
        ((TextView) convertView.findViewById(R.id.MultiVendor_brand_id)).setText(brand.get("id"));
        ((TextView) convertView.findViewById(R.id.MultiVendor_brand_creation_time)).setText(brand.get("creation_time"));
        ImageView thumbnail = convertView.findViewById(R.id.MultiVendor_brand_thumbnail);
        // A brand without a thumbnail shows the placeholder.
        String picture = brand.get("thumbnail");
        if (picture == null || picture.isEmpty()) {
            thumbnail.setImageResource(R.drawable.placeholder);
        } else {
            // Glide loads the image off the main thread and shows the placeholder while loading
            // and again if the load fails.
            Glide.with(act).load(picture).placeholder(R.drawable.placeholder).error(R.drawable.placeholder).into(thumbnail);
        }
        return convertView;
    }
}
