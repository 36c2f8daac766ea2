package com.android.launcher.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.niuplay.launcher.R;

/**
 * Hosts an AnimationView inside a dialog. The view reports its animation stages back through
 * RevealListener. Only onHideEnd acts on them: it dismisses the dialog once the hide animation has
 * finished.
 */
public class AnimationDialog extends Dialog implements View.OnClickListener, RevealListener {

	private Context context;

	private LayoutInflater inflater;

	private RelativeLayout parentLayout;

	private AnimationView animationView;

	private View templateView;

	private TextView titleView;

	private Button okButton;

	private Button cancelButton;

	private LinearLayout contentLayout;
	
	private int centerX = -1;
	
	private int centerY = -1;
	
	private View contentView;
	


	public AnimationDialog(Context context) {
		super(context);
		initViews(context);
	}

	private void initViews(Context context) {
		this.context = context;
		this.setContentView(R.layout.animation_dialog);
		parentLayout = (RelativeLayout)findViewById(R.id.parent);
		animationView = new AnimationView(context);
		animationView.setCallback(this);
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		templateView = inflater.inflate(R.layout.dialog_template_layout, null);
		titleView = (TextView)templateView.findViewById(R.id.title);
		okButton = (Button)templateView.findViewById(R.id.button_ok);
		cancelButton = (Button)templateView.findViewById(R.id.button_cancel);
		contentLayout = (LinearLayout)templateView.findViewById(R.id.content);
		// Either button closes the dialog through the hide animation (onClick).
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		switch(keyCode) {
		// Back does not close the dialog directly. It starts the hide animation and reports the
		// key as unhandled, and onHideEnd dismisses the dialog later.
		case KeyEvent.KEYCODE_BACK:
			animationView.hide();
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}

	@Override
	public void show() {
		super.show();
		RelativeLayout.LayoutParams lp= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		 lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// The content and the view are added on the first show only; a later show reuses them.
		if (animationView.getParent() == null) {
			animationView.setContent(templateView, null);
			parentLayout.addView(animationView, lp);
		}
		if(this.contentView == null)
		{
			new  IllegalAccessException("dialog must content view");
		}
	
		// Both coordinates start at -1, which makes AnimationView centre the circle in its own
		// bounds.
		animationView.setCenter(this.centerX,centerY);
		animationView.show();
	}

	@Override
	public void setTitle(CharSequence title){
		titleView.setText(title);
	}

	@Override
	public void hide(){
		animationView.hide();
	}

	@Override
	public void onShowStart() {
		//do nothing
	}

	@Override
	public void onShowEnd() {
		//do nothing
	}

	@Override
	public void onHideStart() {
		//do nothing
	}

	@Override
	public void onHideEnd() {
		dismiss();
	}
	
	@Override
	public void onClick(View view) {
		hide();
	}
	
	
}
