/*
 * Builds a bottom dialog from its own layout with a title and OK and Cancel buttons. setOkButton
 * sets OK's label and installs the caller's listener wrapped in OkClickListener. No animation or
 * object view is set, so the base show skips the header animation.
 */
package com.dalnovex.launcher.ui;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.niuplay.launcher.R;

public class SetDefaultLauncherMessageDialog extends BottomWideDialog {
    private Button okButton ;
    private Button cancelButton ;
    private TextView titleView ;

    public SetDefaultLauncherMessageDialog(Context context) {
        super(context);
        setContentView(R.layout.set_default_launcher_message_dialog);
        okButton  =  (Button) findViewById(R.id.default_ok);
        cancelButton = (Button) findViewById(R.id.default_cancel ) ;
        titleView = (TextView) findViewById(R.id.default_title);
        // Cancel only closes the dialog (BottomWideDialog.onClick).
        cancelButton.setOnClickListener(this);
    }

    /**
     * Both title overrides write the layout's title view instead of the window title.
     */
    @Override
    public void setTitle(int res) {
        titleView.setText(res);
    }

    @Override
    public void setTitle(CharSequence text) {
        titleView.setText(text);
    }

    public void setOkButton(CharSequence text, View.OnClickListener listener) {
        okButton.setText(text);
        okButton.setOnClickListener(new OkClickListener(this, listener));
    }
}
