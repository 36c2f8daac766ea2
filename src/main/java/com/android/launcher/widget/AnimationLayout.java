package com.android.launcher.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.niuplay.launcher.R;

/**
 * Layout form of AnimationDialog. Tapping the layout itself starts the hide animation, and onHideEnd
 * sets the layout GONE once that animation ends.
 */
public class AnimationLayout extends RelativeLayout implements android.view.View.OnClickListener, RevealListener {

	private Context context = null;

	private LayoutInflater inflater;

	private AnimationView animationView = null;

	private View templateView;

	private TextView titleView;

	private Button okButton;

	private Button cancelButton;

	private LinearLayout contentLayout;

	public AnimationLayout(Context context) {
		super(context);
		initViews(context);
	}

	private void initViews(Context context) {
		this.context = context;
		this.setOnClickListener(this);

		animationView = new AnimationView(context);
		animationView.setCallback(this);
		animationView.setOnClickListener(this);
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		templateView = inflater.inflate(R.layout.dialog_template_layout, null);
		titleView = (TextView)templateView.findViewById(R.id.title);
		okButton = (Button)templateView.findViewById(R.id.button_ok);
		cancelButton = (Button)templateView.findViewById(R.id.button_cancel);
		contentLayout = (LinearLayout)templateView.findViewById(R.id.content);
		// As in AnimationDialog: the template is the content that the animation reveals, at the
		// bottom, and a tap on the rest of this layout hides it.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		animationView.setContent(templateView, null);
		addView(animationView, lp);
	}

	@Override
	public void onShowStart() {
		// do nothing
	}

	@Override
	public void onShowEnd() {
		// do nothing
	}

	@Override
	public void onHideStart() {
		// do nothing
	}

	/** Counterpart of hideWithAnimation: makes the layout visible and reveals its content. */
	public void showWithAnimation(){
		this.setVisibility(View.VISIBLE);
		animationView.show();
	}

	public void hideWithAnimation(){
		animationView.hide();
	}

	@Override
	public void onHideEnd() {
		this.setVisibility(View.GONE);
	}

	public View getContentAnimation(){
		return animationView;
	}

	/**
	 * This is the delay in milliseconds between show frames, so a larger value gives a slower
	 * reveal. Hide frames always use 15 ms.
	 */
	public void setSpeed(int speed){
		animationView.setFrameDelay(speed);
	}

	public void setTitle(CharSequence title){
		titleView.setText(title);
	}

	public Button getOKButton(){
		return okButton;
	}

	public Button getCancelButton(){
		return cancelButton;
	}

	@Override
	public void onClick(View view) {
		// Clicks on animationView also arrive here, but only a tap on this layout hides it.
		if(view == this){
			hideWithAnimation();
		}
	}
}
