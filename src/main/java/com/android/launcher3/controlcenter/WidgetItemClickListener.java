/*
 * Runs the Runnable stored as a clicked row's tag, which MenuItemAdapter sets to the MenuItem's
 * action; rows with no tag or another tag type do nothing.
 */
package com.android.launcher3.controlcenter;

import android.view.View;
import android.widget.AdapterView;

class WidgetItemClickListener implements AdapterView.OnItemClickListener {
        final AddInternalWidgetLayout layout;

        WidgetItemClickListener(AddInternalWidgetLayout addInternalWidgetLayout) {
            layout = addInternalWidgetLayout;
        }
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Object tag = view.getTag();
            if (tag != null && tag instanceof Runnable) {
                Runnable r = (Runnable) tag;
                r.run();
            }
        }
    }
