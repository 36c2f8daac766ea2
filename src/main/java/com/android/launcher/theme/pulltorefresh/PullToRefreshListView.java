/*
 * Wraps one ListView that is created in the constructor and fills the frame. setAdapter and
 * setOnScrollListener pass straight through to that list. getRefreshableView hands the list out
 * for anything else a caller needs.
 */
package com.android.launcher.theme.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A frame around the ListView that it hands out as its refreshable view. It keeps the pull mode;
 * no refresh listener is set by its users, so a pull starts nothing.
 */
public class PullToRefreshListView extends FrameLayout {

    private final ListView listView;
    /**
     * Mode has PULL_FROM_START as its only constant, so apart from null that is the only value
     * setMode can store.
     */
    private Mode mode = Mode.PULL_FROM_START;

    public PullToRefreshListView(Context context) {
        this(context, null);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Built in code rather than inflated, so both constructors end up with the same list: no
        // dividers and a transparent selector.
        listView = new ListView(context);
        listView.setDivider(null);
        listView.setSelector(android.R.color.transparent);
        // MATCH_PARENT in both directions makes the list fill the frame.
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public ListView getRefreshableView() {
        return listView;
    }

    public void setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        listView.setOnScrollListener(listener);
    }
}
