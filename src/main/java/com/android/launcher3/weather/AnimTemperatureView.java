/*
 * Shows a whole-degree temperature as a row of per-digit TextSwitchers followed by a degree sign,
 * with each slot animated after a staggered delay. setTemperature rebuilds the row from scratch,
 * using splitDigits for the digits and the sign marker. It posts one TemperatureTextUpdater per
 * switcher on the view's handler, carrying that slot's number. Switchers get their text views from
 * TemperatureViewFactory and their in and out animations from resources.
 */
package com.android.launcher3.weather;

import android.graphics.Typeface;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.niuplay.launcher.R;

import java.util.ArrayList;

/**
 * 天气页面当前气温动画控件
 */

public class AnimTemperatureView extends LinearLayout {

    /**
     * Created along with the view, so posted updates run on the looper of the thread that
     * constructed it.
     */
    Handler handler = new Handler();
    private Context context;
    private LayoutParams itemLayoutParams;

    public AnimTemperatureView(Context context) {
        super(context);
        initViews(context);
    }

    public AnimTemperatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public AnimTemperatureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        // 初始化
        this.context = context;
        itemLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    public void setTemperature(int degrees) {
        // Clears the previous digits and unit view, so repeated calls do not stack rows.
        removeAllViews();
        // 拆分各位数字
        ArrayList<Integer> digits = splitDigits(degrees);
        // 开始滚动
        int N = digits.size();
        // Walking from the end of the list adds the sign slot first, so the views run left to
        // right from sign to units digit. The delay of 200 + (N - i) * 100 ms makes the leftmost
        // slot change first. For -12 the list is [2, 1, -1001] and N is 3, so the sign, tens and
        // units slots get 200, 300 and 400 ms.
        for (int i = N; i > 0; i--) {
            int num = digits.get(i - 1);
            // Sign markers start blank, and every digit slot shows 0 until its updater runs.
            TextSwitcher switcher = createDigitSwitcher(num == -1001 || num == -1002 ? " " : "0");
            handler.postDelayed(new TemperatureTextUpdater(this, switcher, num),
                    200 + (N - i) * 100);
        }
        // 单位
        createUnitView("°");
    }

    private TextSwitcher createDigitSwitcher(String text) {
        TextSwitcher switcher = newDigitSwitcher();
        addView(switcher, itemLayoutParams);
        switcher.setCurrentText(text);
        return switcher;
    }

    private TextView createUnitView(String text) {
        TextView unitTV = newUnitView();
        addView(unitTV, itemLayoutParams);
        unitTV.setText(text);
        return unitTV;
    }

    // 将原始温度值切分成从个位到最高位的数字列表，末尾为符号标记
    private ArrayList<Integer> splitDigits(int degree) {
        // The do-while always emits at least one digit, so 0 gives [0, -1002]. The trailing marker
        // is -1002 for zero or positive values and -1001 for negative ones.
        ArrayList<Integer> digits = new ArrayList<Integer>();
        int temp = degree < 0 ? -degree : degree;
        do {
            digits.add(temp % 10);
            temp /= 10;
        } while (temp > 0);
        digits.add(degree >= 0 ? -1002 : -1001);
        return digits;
    }

    private TextSwitcher newDigitSwitcher() {
        TextSwitcher switcher = new TextSwitcher(context);
        // The factory has to be set here, before createDigitSwitcher calls setCurrentText, because
        // the switcher needs its child views. Each switcher gets its own factory and freshly
        // loaded animations.
        switcher.setFactory(new TemperatureViewFactory(this));
        Animation in = AnimationUtils.loadAnimation(context, R.anim.anim_temperature_in);
        Animation out = AnimationUtils.loadAnimation(context, R.anim.anim_temperature_out);
        switcher.setInAnimation(in);
        switcher.setOutAnimation(out);
        return switcher;
    }

    private TextView newUnitView() {
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.TOP);
        textView.setTextAppearance(getContext(), R.style.AnimTemperatureUnitStyle);
        // Loaded from a fixed system font path each time a unit view is created.
        textView.setTypeface(Typeface.createFromFile("/system/fonts/Roboto-Thin.ttf"));
        textView.setPadding(0, context.getResources().getDimensionPixelSize(
                R.dimen.anim_temperature_unit_padding_top), 0, 0);
        return textView;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

}
