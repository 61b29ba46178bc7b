/*
 * Lets a preference title wrap onto more than one line: after the standard binding, it turns off
 * single-line mode on the view with the platform title id.
 */
package com.norrenex.planets3dlivewallpaper.prefs;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class TwoLinePreference extends Preference {

  public TwoLinePreference(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public TwoLinePreference(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public TwoLinePreference(Context context) {
    super(context);
  }

  @Override
  protected void onBindView(View view) {
    super.onBindView(view);
    TextView textView = view.findViewById(android.R.id.title);
    // A layout without that id is left unchanged.
    if (textView != null) {
      textView.setSingleLine(false);
    }
  }
}
