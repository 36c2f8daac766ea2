/*
 * Shows the clock's AM or PM marker in the clock_am_pm_text view, using the default locale's
 * names, which are read once at construction. Each method checks the label first, so a layout
 * without that view turns the class into a no-op.
 */
package com.android.launcher3.weather;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.niuplay.launcher.R;

import java.text.DateFormatSymbols;

class AmPmLabel {

    private TextView label;
    private String am;
    private String pm;

    AmPmLabel(View parent, Typeface typeface) {
        label = (TextView) parent.findViewById(R.id.clock_am_pm_text);
        if (label != null && typeface != null) {
            label.setTypeface(typeface);
        }

        // Index 0 of getAmPmStrings is the AM name and index 1 the PM name.
        String[] amPmStrings = new DateFormatSymbols().getAmPmStrings();
        am = amPmStrings[0];
        pm = amPmStrings[1];
    }

    void setVisible(boolean visible) {
        if (label != null) {
            label.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    void setPeriod(boolean isAm) {
        if (label != null) {
            label.setText(isAm ? am : pm);
        }
    }
}
