/*
 * Restarts the search each time the search text changes. Only afterTextChanged acts: it trims the
 * text and posts a fresh SearchRunnable to SearchUI's handler.
 */
package com.android.launcher.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

class SearchTextWatcher implements TextWatcher {
    final SearchUI searchUI;

    SearchTextWatcher(final SearchUI searchUI) {
        super();
        this.searchUI = searchUI;
    }

    public void beforeTextChanged(final CharSequence charSequence, final int start, final int count,
                                  final int after) {
    }

    public void onTextChanged(final CharSequence charSequence, final int start, final int before,
                              final int count) {
    }

    public void afterTextChanged(final Editable editable) {
        Log.i("SearchUI", "afterTextChanged s = " + editable.toString());
        final String trim = editable.toString().trim();
        // Replace any pending search with one for the new text
        if (this.searchUI.pendingSearch != null) {
            // When several edits arrive before the handler runs, removing the queued runnable
            // before posting a new one means only the latest text is searched.
            this.searchUI.handler.removeCallbacks(this.searchUI.pendingSearch);
        }
        this.searchUI.handler.post(this.searchUI.pendingSearch = new SearchRunnable(this.searchUI, trim));
    }
}
