/*
 * A small white "AdChoices" label on a translucent dark background, placed over an ad.
 */
package com.cloud.hisavana.sdk.api.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * The "AdChoices" mark shown beside an ad.
 */
public class AdChoicesView extends TextView {
    public AdChoicesView(Context context) {
        super(context);
        setText("AdChoices");
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        setTextColor(Color.WHITE);
        // ARGB value: black with alpha 0x99, so the ad shows through faintly.
        setBackgroundColor(0x99000000);
        // Padding is given in raw pixels, not dp.
        setPadding(6, 0, 6, 0);
    }
}
