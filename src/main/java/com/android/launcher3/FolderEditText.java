/*
 * Passes the back key to its Folder before the input method handles it.
 */
package com.android.launcher3;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class FolderEditText extends EditText {
    private Folder folder;

    public FolderEditText(Context context) {
        super(context);
    }

    public FolderEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FolderEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setFolder(Folder folder){
        this.folder = folder ;
    }

    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Runs for both down and up back events, and only once setFolder has supplied a folder;
        // the key then continues through the normal pre-IME handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if(folder !=null)
                folder.handleBack(true);
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
