/*
 * Forwards a tap on the apply button to the local presenter's applyTheme, passing the button it
 * was built with rather than the tapped view.
 */
package com.android.launcher.theme.logic;

import android.view.View;

import com.android.launcher.theme.view.ProgressRectangleView;

class ApplyClickListener implements View.OnClickListener {
    
    final LocalThemePresenter presenter;
    final ProgressRectangleView view;
    
    ApplyClickListener(LocalThemePresenter presenter,
            ProgressRectangleView view) {
        this.presenter = presenter;
        this.view = view;
    }
    
    @Override
    public void onClick(View v) {
        presenter.applyTheme(this.view);
    }
    
}
