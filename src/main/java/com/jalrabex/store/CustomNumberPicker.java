/*
 * Builds the stepper in code as three children in a fixed order: minus at index 0, the value text
 * at 1 and plus at 2, so callers may reach them by index. Clicks go through change, which updates
 * the text and then tells the listener, while setValue alone updates silently.
 */
package com.jalrabex.store;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Quantity stepper: minus, the value, plus. Plus raises the value; minus lowers it, and at the
 * minimum of 1 calls onMinValue instead.
 */
public class CustomNumberPicker extends LinearLayout {
    public interface OnValueChangedListener {
        void onValueChanged(int value);

        void onMinValue();
    }

    private final TextView tvValue;
    private int value = 1;
    private OnValueChangedListener listener;

    public CustomNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        Button minus = new Button(context), plus = new Button(context);
        minus.setText("-");
        plus.setText("+");
        tvValue = new TextView(context);
        addView(minus);
        addView(tvValue);
        addView(plus);
        setValue(1);
        // Example: at 2, minus shows 1 and reports onValueChanged(1); at 1 it reports onMinValue
        // and the value stays. Plus has no upper bound.
        minus.setOnClickListener(v -> {
            if (value <= 1) {
                if (listener != null) listener.onMinValue();
            } else change(value - 1);
        });
        plus.setOnClickListener(v -> change(value + 1));
    }

    private void change(int newValue) {
        setValue(newValue);
        if (listener != null) listener.onValueChanged(newValue);
    }

    public void setValue(int value) {
        this.value = value;
        tvValue.setText(String.valueOf(value));
    }

    public void setOnValueChangedListener(OnValueChangedListener listener) {
        this.listener = listener;
    }
}
