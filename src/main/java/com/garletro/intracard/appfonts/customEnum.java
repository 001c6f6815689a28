/*
 * Names the four bundled OpenSans font files and turns each one into its asset path under fonts/.
 */
package com.garletro.intracard.appfonts;

import android.content.Context;

public enum customEnum {

    OpenSans_Bold("OpenSans_Bold.ttf", 0),
    OpenSans_Light("OpenSans_Light.ttf", 1),
    OpenSans_Regular("OpenSans_Regular.ttf", 2),
    OpenSans_Semibold("OpenSans_Semibold.ttf", 3);


    String stringValue;
    int value;
    Context context;

    customEnum(Context context) {
        this.context = context;
    }

    customEnum(String toString, int value) {
        stringValue = toString;
        this.value = value;
    }

    /**
     * Example: OpenSans_Semibold yields "fonts/OpenSans_Semibold.ttf", the path FontCheckBox
     * passes to Typeface.createFromAsset.
     */
    @Override
    public String toString() {
        return "fonts/" + stringValue;
    }


}
