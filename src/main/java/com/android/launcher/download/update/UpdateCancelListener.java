package com.android.launcher.download.update;

import android.view.View;

class UpdateCancelListener
    implements android.view.View.OnClickListener
{
    final UpdateChecker checker;

    UpdateCancelListener(UpdateChecker updateChecker)
    {
        checker = updateChecker;
    }

    @Override
    public void onClick(View view)
    {
    }
}
