/*
 * Puts a WebView layout inside the navigation activity's content frame and loads the URL from the
 * link extra when there is one. Without the extra, the WebView stays blank.
 */
package com.taltano.magenative.b2bseller.mvp_PO_AddOn;

import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorNavigationDrawerSection.Activity.Ced_MultiVendor_NavigationActivity;
import com.taltano.magenative.b2bseller.R;

/**
 * Shows the page named by the "link" extra in a WebView, e.g. the document of a quotation.
 */
public class WebviewMembership extends Ced_MultiVendor_NavigationActivity {

    WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewGroup contentFrameLayout = findViewById(R.id.MultiVendor_frame_container);
        // attachToRoot adds the page inside the parent's frame, so super.onCreate must have
        // created that frame first.
        getLayoutInflater().inflate(R.layout.activity_webview_membership, contentFrameLayout, true);

        webview = findViewById(R.id.webview);
        if (getIntent().getStringExtra("link") != null) {
            webview.loadUrl(getIntent().getStringExtra("link"));
        }
    }
}
