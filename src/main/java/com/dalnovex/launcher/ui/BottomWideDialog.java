/*
 * Base class for a translucent dialog anchored to the bottom of the screen. Once shown, it puts a
 * themed foot image in one view and plays a two-stage header animation from the current theme in
 * another. show posts HeaderAnimationRunnable after 100 ms; that runnable starts the first frame
 * animation and, after its summed frame durations, posts HeaderActionRunnable to start the second.
 * Both runnables work through this dialog's package-visible context, handler, animationView and
 * animationDrawable. If either view is unset, show only logs.
 */
package com.dalnovex.launcher.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.android.launcher.theme.ThemeManager;
import com.niuplay.launcher.R;

public abstract class BottomWideDialog extends Dialog implements DialogInterface, View.OnClickListener{

    Context context ;
    /**
     * Created on the constructing thread's looper, so both animation stages run on that thread.
     */
    Handler handler = new Handler();
    ImageView animationView = null;
    private ImageView objectView = null;
    /**
     * Field initializers run after the Dialog constructor and before the constructor body, so
     * window is already set when the constructor calls setGravity.
     */
    protected Window window = getWindow();
    AnimationDrawable animationDrawable;//头部动画

    public BottomWideDialog(Context context) {
        super(context, R.style.Dialog_Translucent_NoTitle);
        window.setGravity(Gravity.BOTTOM);//底部显示
        window.setWindowAnimations(R.style.DialogAnimation);
        this.context = context ;
    }

    public void setAnimationView(ImageView animationView) {
        this.animationView = animationView;
    }

    public void setObjectView(ImageView objectView) {
        this.objectView = objectView;
    }

    public void show(){
        super.show();
        if(null == animationView ||  null == objectView ){
            Log.d("BottomWideDialog", "BottomWideDialog show  null == mAniamtionView || null == mObjectView ");
        }else {
            //图像 头部动画 （脚步）
            Drawable objectTop = ThemeManager.getInstance(context).getCurrentTheme(context).getDrawable("launcher_theme_image_dialog_header_object_bottom");
            objectView.setImageDrawable(objectTop);
            //头部动画
            handler.postDelayed(new HeaderAnimationRunnable(this), 100);
        }
    }

    public void dismiss(){
        if(null != animationView){
            this.animationView.setImageDrawable(null);//头部动画清除时候需要清除动画
        }
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    /**
     * Sums each frame's duration, e.g. frames of 80, 80 and 140 ms give 300; zero frames give 0.
     */
    int  getTotalDuration(AnimationDrawable animationDrawable){
        int total = 0 ;
        for (int i = 0 ; i < animationDrawable.getNumberOfFrames(); i ++)
            total += animationDrawable.getDuration(i) ;

        return total ;
    }
}
