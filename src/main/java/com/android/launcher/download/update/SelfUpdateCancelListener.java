package com.android.launcher.download.update;

import android.view.View;

class SelfUpdateCancelListener
    implements android.view.View.OnClickListener
{
    final UpdateChecker checker;

    SelfUpdateCancelListener(UpdateChecker updateChecker)
    {
        checker = updateChecker;
    }

    @Override
    public void onClick(View view)
    {
    }
}
