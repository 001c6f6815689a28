// Stands in for the iOSDialog library (com.gdacciaro.iOSDialog); this is not that library's code.
// A plain android.app.Dialog built in code: title, subtitle and a row of text buttons
// (negative on the left when set, positive on the right). A button click calls its listener;
// the listener dismisses the dialog itself.
package com.gdacciaro.iOSDialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

public class iOSDialog extends Dialog {

    iOSDialog(final iOSDialogBuilder builder) {
        super(builder.context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(builder.cancelable);

        float density = getContext().getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);

        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(12 * density);
        root.setBackground(background);

        TextView titleView = new TextView(getContext());
        titleView.setText(builder.title);
        titleView.setTextSize(17);
        titleView.setTypeface(null, Typeface.BOLD);
        titleView.setTextColor(Color.BLACK);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(pad, pad, pad, pad / 4);
        root.addView(titleView);

        TextView subtitleView = new TextView(getContext());
        subtitleView.setText(builder.subtitle);
        subtitleView.setTextSize(13);
        subtitleView.setTextColor(Color.BLACK);
        subtitleView.setGravity(Gravity.CENTER);
        subtitleView.setPadding(pad, 0, pad, pad);
        root.addView(subtitleView);

        LinearLayout buttons = new LinearLayout(getContext());
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        if (builder.negativeListener != null) {
            buttons.addView(makeButton(builder.negativeLabel, false, builder.negativeListener, pad));
        }
        if (builder.positiveListener != null) {
            buttons.addView(makeButton(builder.positiveLabel, builder.boldPositiveLabel, builder.positiveListener, pad));
        }
        root.addView(buttons);

        setContentView(root);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    private TextView makeButton(String label, boolean bold, final iOSDialogClickListener listener, int pad) {
        TextView button = new TextView(getContext());
        button.setText(label);
        button.setTextSize(17);
        button.setTextColor(Color.rgb(0, 122, 255));
        if (bold) {
            button.setTypeface(null, Typeface.BOLD);
        }
        button.setGravity(Gravity.CENTER);
        button.setPadding(pad / 2, pad * 3 / 4, pad / 2, pad * 3 / 4);
        button.setClickable(true);
        button.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(iOSDialog.this);
            }
        });
        return button;
    }
}
