/*
 * A text button that highlights one end of its unit label to show which temperature unit the
 * LauncherPrefs flag selects. onFinishInflate loads the label and draws it. updateText redraws
 * from the stored flag, and toggleUnit writes the inverted flag and then redraws.
 */
package com.android.launcher3.weather;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.niuplay.launcher.R;
import com.dalnovex.launcher.util.LauncherPrefs;

public class TemperatureUnitButton extends TextView {

    private String unitText;
	private Context context;
	
	public TemperatureUnitButton(Context context) {
		super(context);
		this.context = context;
	}

	public TemperatureUnitButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public TemperatureUnitButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		// unitText is only set here, so updateText and toggleUnit depend on inflation having
		// finished first.
		unitText = context.getString(R.string.temperatures_unit);
		
		setBackgroundResource(R.drawable.temperature_unit_bg);
		updateText();
	}
	
	public void updateText() {
		SpannableStringBuilder sp = new SpannableStringBuilder(unitText);  
		ForegroundColorSpan brightSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.nui_text_color_white_00));
		ForegroundColorSpan dimSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.nui_text_color_white_60));
		boolean show = LauncherPrefs.isTempShowType();
		// With the flag set only the first character is bright; otherwise only the last character
		// is. For a five-character label that means bright 0-1 and dim 1-5, or dim 0-4 and bright
		// 4-5. The selected state mirrors the flag.
		if(show) {
			sp.setSpan(brightSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			sp.setSpan(dimSpan, 1, unitText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			setSelected(true);
		} else {
			sp.setSpan(dimSpan, 0, unitText.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			sp.setSpan(brightSpan, unitText.length() - 1, unitText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			setSelected(false);
		}
		
		setText(sp); 
	}

	public void toggleUnit() {
		LauncherPrefs.setTempShowType(!LauncherPrefs.isTempShowType());
		updateText();
	}
}
