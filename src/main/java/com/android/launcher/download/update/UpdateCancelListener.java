/*
 * Cancel-button listener for the update dialog shown by UpdateChecker.showUpdateDialog; its
 * onClick has no body.
 */
package com.android.launcher.download.update;

import android.view.View;

class UpdateCancelListener
    implements android.view.View.OnClickListener
{
    final UpdateChecker checker;

    UpdateCancelListener(UpdateChecker checker)
    {
        this.checker = checker;
    }

    @Override
    public void onClick(View view)
    {
    }
}
