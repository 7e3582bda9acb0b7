/*
 * Supplies the quotation image gallery to a ViewPager, one page per entry of the static
 * mres_images list that the quotation screen fills from its server reply. Each page inflates
 * pager_item and has Glide load that entry's URL into its ImageView, with the placeholder drawable
 * shown while loading and on failure. destroyItem detaches the page again.
 */
package com.taltano.magenative.b2bseller.mvp_PO_AddOn.View_Quotation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.taltano.magenative.b2bseller.R;

class Ced_MultiVendor_CustomPagerAdapter extends PagerAdapter {

    Context mContext;
    LayoutInflater mLayoutInflater;

    public Ced_MultiVendor_CustomPagerAdapter(Context context) {
        this.mContext = context;
        mLayoutInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return Ced_MultiVendor_View_Quotation.mres_images.toArray().length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are matched by identity. The cast here and in destroyItem relies on pager_item's
        // root being a LinearLayout.
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = mLayoutInflater.inflate(R.layout.pager_item, container, false);
        ImageView imageView = itemView.findViewById(R.id.imageView);
        Glide.with(mContext).load(Ced_MultiVendor_View_Quotation.mres_images.get(position)).placeholder(R.drawable.placeholder).error(R.drawable.placeholder).into(imageView);
        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);
    }
}
