/*
 * Check box that can draw its label in a bundled OpenSans font, chosen through the customFont
 * attribute of the FontTextView styleable. The two constructors that receive XML attributes call
 * init, which reads that attribute, turns it into an asset path and applies the resulting
 * Typeface. The context-only constructor skips init and keeps the default font.
 */
package com.garletro.intracard.appfonts;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.garletro.intracard.R;

public class FontCheckBox extends AppCompatCheckBox {


    public FontCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }


    public FontCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public FontCheckBox(Context context) {
        super(context);
    }


    private void init(Context context, AttributeSet attrs) {
        // Reads the FontTextView styleable, so a layout picks the font for this check box with
        // that same attribute name.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.FontTextView, 0, 0);
        String customFont;
        customFont = a.getString(R.styleable.FontTextView_customFont);
        if (customFont != null) {
            // Map the numeric attribute value to a font asset path; other values are used as given
            switch (customFont) {
                case "0":
                    customFont = customEnum.OpenSans_Bold.toString();
                    break;

                case "1":
                    customFont = customEnum.OpenSans_Light.toString();
                    break;

                case "2":
                    customFont = customEnum.OpenSans_Regular.toString();
                    break;

                case "3":
                    customFont = customEnum.OpenSans_Semibold.toString();
                    break;
            }
            Log.e("String", customFont);
            // A value other than "0" to "3" is used unchanged as the asset path, so it must name a
            // file present in the app's assets.
            Typeface customTypeface = Typeface.createFromAsset(getContext().getAssets(), customFont);
            setTypeface(customTypeface);
        }
        // Returns the TypedArray to the shared pool, whether or not a font was set.
        a.recycle();
    }


}
