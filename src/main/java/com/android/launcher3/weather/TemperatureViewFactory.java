/*
 * Builds the centered text views that a ViewSwitcher in AnimTemperatureView switches between to
 * animate temperature changes, styled by AnimTemperatureTextStyle.
 */
package com.android.launcher3.weather;

import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.niuplay.launcher.R;

// 显示温度的滚动视图创建器
class TemperatureViewFactory implements ViewSwitcher.ViewFactory {

    final AnimTemperatureView view;

    // 工厂创建器
    TemperatureViewFactory(AnimTemperatureView view) {
        this.view = view;
    }

    @Override
    public View makeView() {
        // 创建文本视图
        TextView textView = new TextView(view.getContext());
        // 居中显示
        textView.setGravity(Gravity.CENTER);
        // 设置字体样式
        textView.setTextAppearance(view.getContext(), R.style.AnimTemperatureTextStyle);
        // Set after setTextAppearance so this font replaces any typeface the style sets; the file
        // is read again on each makeView call.
        Typeface typeface = Typeface.createFromFile("/system/fonts/Roboto-Thin.ttf");
        textView.setTypeface(typeface);
        return textView;
    }
}
