/*
 * A translucent dialog that shows a pager of icons under a title, with OK and Cancel buttons; a
 * tap on the outer parent view dismisses it. Callers fill it through setAdapter, setGridRow,
 * setTitle and the button setters. show() restyles it from LauncherPrefs colors, sets a themed
 * image under the header, and posts a HeaderAnimRunnable on the handler after 100 ms. dismiss()
 * clears that handler's queue and the header image before closing, so nothing posted by show
 * outlives the dialog.
 */
package com.android.launcher.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.launcher.theme.ThemeManager;
import com.android.launcher3.FolderAddIconViewpager;
import com.android.launcher3.IconAdapter;
import com.android.launcher3.LauncherApplication;
import com.niuplay.launcher.R;
import com.dalnovex.launcher.util.LauncherPrefs;

public class FolderAddIconDialog extends Dialog implements View.OnClickListener {

    private TextView titleView;
    private FolderAddIconViewpager viewPager;
    private Button okButton;
    private Button cancelButton;
    private View buttonsBar;

    private View parentView;
    private View dialogView;

    private ImageView rabbitFoot = null;

    /**
     * Colors last applied by applyTheme, kept so that the views are restyled only when a
     * preference has changed.
     */
    private int appliedBackgroundColor = -1;
    private int appliedTouchColor = -1;

    public FolderAddIconDialog(Context context) {
        super(context, R.style.Dialog_Translucent_NoTitle);
        initViews(context);
    }

    private void initViews(Context context) {
        this.getWindow().setWindowAnimations(R.style.DialogAnimation);
        this.setContentView(R.layout.list_dialog);
        parentView = findViewById(R.id.parent_view);
        titleView = (TextView) findViewById(R.id.title);
        dialogView = findViewById(R.id.dialogView);
        viewPager = (FolderAddIconViewpager) findViewById(R.id.folder_add_icon_vp);
        okButton = (Button) findViewById(R.id.ok);
        cancelButton = (Button) findViewById(R.id.cancel);
        buttonsBar = findViewById(R.id.buttons_bar);

        rabbitImage = (ImageView)findViewById(R.id.rabbit_animation);
        rabbitFoot = (ImageView)findViewById(R.id.rabbit_foot);

        // Only the outer view is wired to onClick; the buttons get their listeners from
        // setOkButton and setCancelButton.
        parentView.setOnClickListener(this);
    }

    ImageView rabbitImage;
    AnimationDrawable rabbitAnimation;
    /**
     * Created without a Looper, so it posts to the thread that built the dialog; dismiss empties
     * it.
     */
    Handler handler = new Handler();

    public void setGridRow(int gridRow){
        // Unlike setAdapter, this tolerates a layout without the pager.
        if(viewPager !=null)
            viewPager.setGridRow(gridRow);
    }

    @Override
    public void setTitle(int titleId){
        titleView.setText(titleId);
    }

    @Override
    public void setTitle(CharSequence title){
        titleView.setText(title);
    }

    public void setAdapter(IconAdapter adapter){
        viewPager.setAdapter(adapter);
    }

    public void setOkButton(CharSequence buttonText, android.view.View.OnClickListener listener){
        okButton.setText(buttonText);
        // A null listener installs a DismissClickListener bound to this dialog, so the button
        // always has a handler.
        if(listener == null){
            DismissClickListener dismissListener = new DismissClickListener(this);
            okButton.setOnClickListener(dismissListener);
        }else{
            okButton.setOnClickListener(listener);
        }
    }

    public void setCancelButton(CharSequence buttonText, android.view.View.OnClickListener listener){
        cancelButton.setText(buttonText);
        // A null listener falls back to a CloseClickListener bound to this dialog.
        if(listener == null){
            CloseClickListener closeListener = new CloseClickListener(this);
            cancelButton.setOnClickListener(closeListener);
        }else{
            cancelButton.setOnClickListener(listener);
        }
    }

    @Override
    public void show(){
        super.show();
        applyTheme();
        // A layout without the header images still gets the theme, but no header animation is
        // scheduled.
        if(rabbitImage == null || rabbitFoot == null){
            return;
        }
        // The drawable is looked up by name in the current theme of the application instance, not
        // of this dialog's context.
        Drawable drawable = ThemeManager.getInstance(LauncherApplication.getInstance()).getCurrentTheme(LauncherApplication.getInstance()).getDrawable("launcher_theme_image_dialog_header_object_bottom");
        rabbitFoot.setImageDrawable(drawable);
        HeaderAnimRunnable headerAnimRunnable = new HeaderAnimRunnable(this);
        handler.postDelayed(headerAnimRunnable, 100);
    }

    private void applyTheme(){
        int backgroundColor = LauncherPrefs.getControlCenterBgColor();
        int touchColor = LauncherPrefs.getButtonPressedColor();
        // On the first show both cached values are -1, so the colors are applied unless the
        // preferences return -1.
        if(appliedBackgroundColor != backgroundColor
                || appliedTouchColor != touchColor){
            if(dialogView != null){
                dialogView.setBackgroundColor(backgroundColor);
            }
            appliedBackgroundColor = backgroundColor;
            appliedTouchColor = touchColor;
            int textColor = LauncherPrefs.getAllIconTextColor();
            titleView.setTextColor(textColor);
            cancelButton.setTextColor(textColor);
            // New touch listeners carrying the current colors replace the ones set on an earlier
            // restyle, since a view holds only one touch listener.
            ButtonTouchListener cancelButtonTouchListener = new ButtonTouchListener(this, touchColor,backgroundColor);
            cancelButton.setOnTouchListener(cancelButtonTouchListener);
            okButton.setTextColor(textColor);
            ButtonTouchListener okButtonTouchListener = new ButtonTouchListener(this, touchColor, backgroundColor);
            okButton.setOnTouchListener(okButtonTouchListener);
        }
    }

    @Override
    public void dismiss(){
        // The header runnables still pending would start the animation on the closed dialog.
        handler.removeCallbacksAndMessages(null);
        if(rabbitImage != null){
            // Drops the header image so that a later show starts from an empty view.
            rabbitImage.setImageDrawable(null);
        }
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        this.dismiss();
    }

    // Sum of the durations of all frames of the animation
    int getTotalDuration(AnimationDrawable animation) {
        // For example, frames of 100, 100 and 200 ms give 400.
        int total = 0;
        for (int index = 0; index < animation.getNumberOfFrames(); index++) {
            total += animation.getDuration(index);
        }
        return total;
    }
}
