/*
 * Shows profile images in a ViewPager, one page per entry of the static list
 * Ced_MultiVendor_Assigned_View_Quotation.assigned_profile_image. The page count and each page's
 * image both come from that shared list, so it must be filled before the pager asks for pages, and
 * any change to it needs notifyDataSetChanged. instantiateItem inflates pager_item, loads the
 * image with Glide and returns the page view itself as the page key. isViewFromObject and
 * destroyItem then expect that key.
 */
package com.taltano.magenative.b2bseller.mvp_PO_AddOn.Assigned_View_Quotation;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.taltano.magenative.b2bseller.R;

class Ced_MultiVendor_Assigned_CustomPagerAdapter extends PagerAdapter {
    Context mContext;
    LayoutInflater mLayoutInflater;

    public Ced_MultiVendor_Assigned_CustomPagerAdapter(Context context){
        mContext = context;
        // The inflater is fetched once and reused for every page.
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getCount() {
        return Ced_MultiVendor_Assigned_View_Quotation.assigned_profile_image.size();
    }
    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The page key is the inflated view, cast to LinearLayout. The root of pager_item must
        // therefore be a LinearLayout, or this cast throws ClassCastException.
        return view == ((LinearLayout) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View itemView = mLayoutInflater.inflate(R.layout.pager_item, container, false);
        ImageView imageView = itemView.findViewById(R.id.imageView);

        Log.i("9044_profile_ime",""+Ced_MultiVendor_Assigned_View_Quotation.assigned_profile_image.get(position));

        // The same placeholder shows while the image loads and also when the load fails.
        Glide.with(mContext)
                .load(Ced_MultiVendor_Assigned_View_Quotation.assigned_profile_image.get(position))
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
                .into(imageView);

        // PagerAdapter requires the page to be added to the container here, and the same view is
        // returned as its key.
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((LinearLayout) object);
    }
}
