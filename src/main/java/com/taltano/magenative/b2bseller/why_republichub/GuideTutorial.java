/*
 * Shows a fixed screen from the activity_guide_tutorial layout and gives four header views a
 * medium font and four body views a light font. Tapping the start-selling view closes the screen.
 */
package com.taltano.magenative.b2bseller.why_republichub;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorActivities.Ced_MultiVendor_FontSetting;
import com.taltano.magenative.b2bseller.R;
import com.taltano.magenative.b2bseller.app_constant.AppConstant;

public class GuideTutorial extends AppCompatActivity {
    TextView our_story_header,coins_content,search_content,handshake_content, our_story_content2,ourstory_startselling,growyoourbusiness_header,
            sellonzeo_header,sellonheader;
    WebView content_footer,our_story_content1,selloncontent,register_content,recieveorder_content,recieve_payments_content;
    Ced_MultiVendor_FontSetting cedMultiVendorFontSetting;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_tutorial);
        // One font helper serves the whole screen, and this activity is passed to it as the
        // context on each call.
        cedMultiVendorFontSetting=new Ced_MultiVendor_FontSetting();
        register_content=findViewById(R.id.register_content);
        recieveorder_content=findViewById(R.id.recieveorder_content);
        recieve_payments_content=findViewById(R.id.recieve_payments_content);
        content_footer=findViewById(R.id.zeomarket_content);
        our_story_content1=findViewById(R.id.our_story_content1);
        selloncontent=findViewById(R.id.sellonzeomarket_content);
        // A TextView acts as the screen's button; its click handler is set at the end of onCreate.
        ourstory_startselling=findViewById(R.id.ourstory_startselling);

        sellonheader=findViewById(R.id.sellonzeomarket_header);
        growyoourbusiness_header=findViewById(R.id.growyoourbusiness_header);
        our_story_header=findViewById(R.id.our_story_header);
       sellonzeo_header=findViewById(R.id.sellonzeo_header);
        coins_content=findViewById(R.id.coins_content);
        search_content=findViewById(R.id.search_content);
        handshake_content=findViewById(R.id.handshake_content);
        our_story_content2=findViewById(R.id.our_story_content2);

        // The four headers get the medium face and the four body texts below get the light face;
        // the font files are named to the helper as plain strings.
        cedMultiVendorFontSetting.setFontforTextviews(sellonheader,"Roboto-Medium.ttf",this);
        cedMultiVendorFontSetting.setFontforTextviews(growyoourbusiness_header,"Roboto-Medium.ttf",this);
        cedMultiVendorFontSetting.setFontforTextviews(our_story_header,"Roboto-Medium.ttf",this);
        cedMultiVendorFontSetting.setFontforTextviews(sellonzeo_header,"Roboto-Medium.ttf",this);

        cedMultiVendorFontSetting.setFontforTextviews(coins_content,"Roboto-Light.ttf",this);
        cedMultiVendorFontSetting.setFontforTextviews(search_content,"Roboto-Light.ttf",this);
        cedMultiVendorFontSetting.setFontforTextviews(handshake_content,"Roboto-Light.ttf",this);
        cedMultiVendorFontSetting.setFontforTextviews(our_story_content2,"Roboto-Light.ttf",this);
        // A tap first passes the tapped view to AppConstant.lockButton, then finishes this
        // activity, which returns to whichever screen started it.
        ourstory_startselling.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConstant.lockButton(v);
                finish();
            }
        });
    }
}
