/*
 * Cancel-button listener for the self-update dialog built in UpdateChecker.showSelfUpdateDialog;
 * its onClick has no body.
 */
package com.android.launcher.download.update;

import android.view.View;

class SelfUpdateCancelListener
    implements android.view.View.OnClickListener
{
    final UpdateChecker checker;

    SelfUpdateCancelListener(UpdateChecker checker)
    {
        this.checker = checker;
    }

    @Override
    public void onClick(View view)
    {
    }
}
