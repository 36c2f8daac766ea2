/*
 * Shows the about screen and routes clicks on the back button and three rows to onClick. Back
 * closes the activity.
 */
package com.android.launcher3.controlcenter.settings;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.niuplay.launcher.R;

public class AboutActivity extends Activity implements View.OnClickListener{
	
    private View backButton;
    private View weiboLayout;
    private View tiebaLayout;
    private View feedbackLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_layout);
		// With no window background, only the layout's own background is drawn.
		getWindow().setBackgroundDrawable(null);
		initViews();
	}
	
	private void initViews(){
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(this);
        weiboLayout = findViewById(R.id.weibo_layout);
        weiboLayout.setOnClickListener(this);
        tiebaLayout = findViewById(R.id.tieba_layout);
        tiebaLayout.setOnClickListener(this);
        feedbackLayout = findViewById(R.id.feedback_layout);
        feedbackLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only R.id.back is matched, and it goes through onBackPressed, the same path as the
		// system Back key.
		switch(v.getId()){
		case R.id.back:
			onBackPressed();
			break;
		}
	}

}
