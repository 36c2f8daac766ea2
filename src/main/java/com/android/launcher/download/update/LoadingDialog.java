/*
 * Shows a dialog with the tip_loading layout. onCreate inflates the layout and attaches a
 * TouchBlocker to its root, so the root consumes every touch. It then makes the root visible, and
 * setLoadingVisible switches it between VISIBLE and GONE.
 */
package com.android.launcher.download.update;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.niuplay.launcher.R;

public class LoadingDialog extends Dialog
{

    private View rootView;
    private String tip;

    public LoadingDialog(Context context, int themeResId)
    {
        super(context, themeResId);
    }

    public LoadingDialog(Context context, String tip)
    {
        this(context, R.style.UpdateDialog);
        this.tip = tip;
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.tip_loading);
        initViews();
    }

    private void initViews()
    {
        rootView = findViewById(R.id.rootLayout);
        rootView.setOnTouchListener(new TouchBlocker(this));
        setLoadingVisible(true);
    }

    /**
     * Valid only after onCreate has run, because rootView is assigned in initViews. GONE also
     * removes the root from layout.
     */
    public void setLoadingVisible(boolean visible)
    {
        if ( visible)
        {
            rootView.setVisibility(View.VISIBLE);
        } else
        {
            rootView.setVisibility(View.GONE);
        }
    }
}
