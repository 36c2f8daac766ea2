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

    public LoadingDialog(Context context, int i)
    {
        super(context, i);
    }

    public LoadingDialog(Context context, String s)
    {
        this(context, R.style.UpdateDialog);
        tip = s;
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

    public void setLoadingVisible(boolean flag)
    {
        if ( flag)
        {
            rootView.setVisibility(0);
        } else
        {
            rootView.setVisibility(8);
        }
    }
}
