/*
 * Builds a message dialog on the BottomWideDialog base, with a title, a message and optional
 * buttons from one layout, recolored from launcher preferences when shown. Both constructors run
 * initViews, and every setter depends on it for its view references. Button setters reveal their
 * button and the button bar and record the button in a bitmask that decides centering. show
 * applies colors before the base show starts the header animation.
 */
package com.dalnovex.launcher.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.niuplay.launcher.R;
import com.dalnovex.launcher.util.LauncherPrefs;

public class MessageDialog extends BottomWideDialog {
    private static final String TAG = MessageDialog.class.getName();
    private Button confirmButton;
    private Button cancelButton;
    private Button neutralButton;
    private View buttonsBar;
    private TextView messageView;
    private TextView titleView;

    private View blurView;
    private View dialogView;
    /**
     * These are the colors last applied by applyTheme; each show compares them with the current
     * preferences and skips recoloring when both match. Both start at -1.
     */
    private int lastBackgroundColor = -1;
    private int lastTextColor = -1;
    /**
     * OR of the flags of every button set so far; setting the same button again leaves it
     * unchanged.
     */
    private int buttonMask = 0;
    /**
     * Gravity given at construction, reapplied by every setMessage call.
     */
    private int messageGravity = Gravity.CENTER;

    private boolean animated = false;

    public MessageDialog(Context context) {
        super(context);
        initViews(context, Gravity.CENTER, false);
    }

    public MessageDialog(Context context, int gravity, boolean animated) {
        super(context);
        initViews(context, gravity, animated);
    }

    /**
     * Sets the content view and binds every view field, including the animation and object views
     * the base show needs; buttonMask and the color cache are not reset here.
     */
    public void initViews(Context context, int gravity, boolean animated) {
        this.animated = animated;
        setContentView(R.layout.message_dialog);

        blurView = findViewById(R.id.blurView);
        dialogView = findViewById(R.id.dialogView);
        titleView = (TextView) findViewById(R.id.title);
        messageView = (TextView) findViewById(R.id.message);
        setAnimationView((ImageView) findViewById(R.id.rabbit_animation));
        setObjectView((ImageView) findViewById(R.id.rabbit_foot));

        // The new params align messageView inside its LinearLayout parent, while setGravity aligns
        // the text within the view.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = gravity;
        messageView.setLayoutParams(params);
        messageView.setGravity(gravity);
        messageGravity = gravity;

        confirmButton = (Button) findViewById(R.id.recharge_finish);

        neutralButton = (Button) findViewById(R.id.button3);
        cancelButton = (Button) findViewById(R.id.button2);

        buttonsBar = findViewById(R.id.buttons_bar);
    }

    @Override
    public void setTitle(int res) {
        titleView.setText(res);
    }

    @Override
    public void setTitle(CharSequence text) {
        titleView.setText(text);
    }

    public void setTitleVisible(boolean visible) {
        if (visible) {
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
    }

    public void setMessage(int res) {
        // The cast requires messageView's parent to be a LinearLayout; params are replaced only
        // when their gravity differs from messageGravity.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) messageView.getLayoutParams();
        if (params.gravity != messageGravity) {
            params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = messageGravity;
            messageView.setLayoutParams(params);
        }
        messageView.setGravity(messageGravity);
        messageView.setText(res);
    }

    public void setMessage(CharSequence message) {
        // Same steps as the resource version, for given text.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) messageView.getLayoutParams();
        if (params.gravity != messageGravity) {
            params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = messageGravity;
            messageView.setLayoutParams(params);
        }
        messageView.setGravity(messageGravity);
        messageView.setText(message);
    }

    public void setConfirmButton(int res, View.OnClickListener listener) {
        confirmButton.setText(res);
        // The caller's listener is wrapped rather than set directly, and showing any button makes
        // the whole bar visible.
        confirmButton.setOnClickListener(new ConfirmClickListener(this, listener));
        confirmButton.setVisibility(View.VISIBLE);
        buttonsBar.setVisibility(View.VISIBLE);
        addButtonFlag(1);
    }


    public void setCancelButton(int res, View.OnClickListener listener) {
        cancelButton.setText(res);
        cancelButton.setOnClickListener(new CancelClickListener(this, listener));
        cancelButton.setVisibility(View.VISIBLE);
        buttonsBar.setVisibility(View.VISIBLE);
        addButtonFlag(256);
    }

    // button flags: 1 = confirm, 16 = neutral, 256 = cancel
    private void addButtonFlag(int flag) {
        // bitCount tells how many distinct buttons are set, and a button is centered only when it
        // is the first. E.g. confirm alone gives mask 1 and count 1, so confirm is centered;
        // adding cancel gives 257 and count 2, so nothing changes and confirm keeps its centered
        // gravity.
        buttonMask = buttonMask | flag;

        int cnt = Integer.bitCount(buttonMask);
        switch (cnt) {
            case 1:
                // With a count of 1, the flag just added is the only bit in the mask, so it names
                // the lone button.
                Button button = null;
                switch (flag) {
                    case 1:
                        button = confirmButton;
                        break;
                    case 256:
                        button = cancelButton;
                        break;
                    case 16:
                        button = neutralButton;
                        break;
                }

                if (null != button) {
                    button.setGravity(Gravity.CENTER);
                }
                break;
        }
    }


    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
    }

    public void show() {
        if (animated) {
        }

        // Colors are applied before super.show so they are in place when the window appears.
        applyTheme();

        super.show();
    }

    private void applyTheme() {
        final int controlCenterBgColor = LauncherPrefs.getControlCenterBgColor();
        final int buttonPressedColor = LauncherPrefs.getButtonPressedColor();
        // A change in either color reapplies everything; e.g. a changed pressed color alone still
        // resets the background and all text colors.
        if (lastBackgroundColor != controlCenterBgColor || lastTextColor != buttonPressedColor) {
            if (null != dialogView) {
                dialogView.setBackgroundColor(controlCenterBgColor);
            }

            lastBackgroundColor = controlCenterBgColor;
            lastTextColor = buttonPressedColor;
            final int allIconTextColor = LauncherPrefs.getAllIconTextColor();

            titleView.setTextColor(allIconTextColor);
            messageView.setTextColor(allIconTextColor);

            cancelButton.setTextColor(allIconTextColor);
            // Each button, the neutral one included, gets its own touch listener built from the
            // current pressed and background colors.
            cancelButton.setOnTouchListener(new ButtonTouchListener(this, buttonPressedColor, controlCenterBgColor));
            neutralButton.setTextColor(allIconTextColor);
            neutralButton.setOnTouchListener(new ButtonTouchListener(this, buttonPressedColor, controlCenterBgColor));
            confirmButton.setTextColor(allIconTextColor);
            confirmButton.setOnTouchListener(new ButtonTouchListener(this, buttonPressedColor, controlCenterBgColor));
        }
    }

    public void dismiss() {
        if (animated) {
        }
        super.dismiss();
    }
}
