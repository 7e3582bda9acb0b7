/*
 * Loads a font file by name from the assets fonts folder and sets it as the typeface of a TextView
 * or Button.
 */
package com.taltano.magenative.b2bseller.Ced_Multivendor_VendorActivities;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.Button;
import android.widget.TextView;

/** Sets a font from the app's assets/fonts folder on a view. */
public class Ced_MultiVendor_FontSetting {

    public void setFontforTextviews(TextView view, String font, Context context) {
        // A font of "bold.ttf" loads "fonts/bold.ttf", and each call reads the asset again.
        view.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + font));
    }

    public void setfontforButtons(Button button, String font, Context context) {
        setFontforTextviews(button, font, context);
    }
}
