/*
 * Provides a dialog-based integer preference. The constructor reads min, max and suffix from XML
 * attributes, with min defaulting to 0 and max to 100. A click opens an AlertDialog with a SeekBar
 * whose progress is the value minus the minimum. Moving the slider changes mValue only in memory.
 * Only the OK button writes it to storage and calls notifyChanged, so Cancel leaves the stored
 * value untouched. onSetInitialValue loads the stored int, clamped into [min, max], and onClick
 * re-reads storage before showing the slider.
 */
package com.norrenex.planets3dlivewallpaper.prefs;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.DialogPreference;
import androidx.preference.PreferenceViewHolder;

import com.norrenex.planets3dlivewallpaper.R;

public class SeekBarPreference extends DialogPreference implements SeekBar.OnSeekBarChangeListener {

    /**
     * mValue is kept on the mMin..mMax scale, while the SeekBar works on a 0-based range shifted
     * down by mMin.
     */
    private int mValue, mMin, mMax;
    private String mSuffix;
    private SeekBar mSeekBar;
    private TextView mValueText;

    public SeekBarPreference(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.dialogPreferenceStyle);
    }

    public SeekBarPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public SeekBarPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SeekBarPreference);
        // The TypedArray is recycled in finally, so it is released even if an attribute read
        // throws.
        try {
            mMin = array.getInt(R.styleable.SeekBarPreference_minValue, 0);
            mMax = array.getInt(R.styleable.SeekBarPreference_maxValue, 100);
            mSuffix = array.getString(R.styleable.SeekBarPreference_suffix);
        } finally {
            array.recycle();
        }

        setDialogLayoutResource(R.layout.preference_seekbar_dialog);
    }

    @Override
    protected void onClick() {
        // Storage is re-read on each open, so a value left over from a cancelled dialog is
        // replaced by the stored one. The current mValue is only the fallback when nothing is
        // stored.
        mValue = getPersistedInt(mValue);

        View dialogView = View.inflate(getContext(), R.layout.preference_seekbar_dialog, null);

        mSeekBar = dialogView.findViewById(R.id.seekbar);
        mValueText = dialogView.findViewById(R.id.seekbar_value);

        if(mValueText != null)
            mValueText.setVisibility(View.GONE);

        // Example: with min 10 and max 60 the bar runs 0..50, and a value of 35 gives progress 25.
        mSeekBar.setMax(mMax - mMin);
        mSeekBar.setProgress(mValue - mMin);
        updateValueText();
        // The listener is attached after the initial progress is set, and onProgressChanged
        // ignores non-user changes in any case.
        mSeekBar.setOnSeekBarChangeListener(this);

        new AlertDialog.Builder(getContext())
                .setTitle(getTitle())
                .setView(dialogView)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // Storage is skipped when shouldPersist is false, so mValue then holds the
                    // choice only in memory.
                    if (shouldPersist()) {
                        persistInt(mValue);
                        notifyChanged();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        mValueText = (TextView) holder.findViewById(R.id.seekbar_value);
        updateValueText();
        if(mValueText != null)
            mValueText.setVisibility(View.GONE);
    }

    @Override
    protected void onSetInitialValue(Object defaultValue) {
        // A default that is not an Integer falls back to 50, matching onGetDefaultValue.
        int defaultInt = (defaultValue instanceof Integer) ? (int) defaultValue : 50;
        setValue(getPersistedInt(defaultInt));
    }

    @Override
    protected Object onGetDefaultValue(TypedArray array, int index) {
        return array.getInt(index, 50);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // Example: with min 10, user progress 40 gives mValue 50. Programmatic progress
            // changes leave mValue as is.
            mValue = progress + mMin;
            updateValueText();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    private void setValue(int value, boolean notifyChanged) {
        // Clamps into [mMin, mMax]; with 0..100, a value of 150 becomes 100 and -5 becomes 0.
        // Nothing is persisted here.
        value = Math.max(mMin, Math.min(value, mMax));
        if (mValue != value) {
            mValue = value;
            if (notifyChanged) {
                updateValueText();
            }
        }
    }

    private void setValue(int value) {
        setValue(value, true);
    }

    private void updateValueText() {
        // The text view is null until bound or inflated, so updates are skipped until then.
        if(mValueText != null) {
            String text = String.valueOf(mValue);
            if (mSuffix != null) {
                text += mSuffix;
            }
            mValueText.setText(text);
        }
    }

    public int getMinValue() {
        return mMin;
    }

    public int getMaxValue() {
        return mMax;
    }

    public int getValue() {
        return mValue;
    }
}
