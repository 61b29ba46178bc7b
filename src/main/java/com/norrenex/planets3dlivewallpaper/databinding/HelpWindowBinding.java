/*
 * View binding for the help_window layout. bind looks up seven required children in a fixed order:
 * the close button, five text views and the scroll view. It stops at the first one missing and
 * throws a NullPointerException naming that id. The root RelativeLayout is reachable only through
 * getRoot.
 */
package com.norrenex.planets3dlivewallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrenex.planets3dlivewallpaper.R;

public final class HelpWindowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button ButtonClose;

  @NonNull
  public final TextView TextViewAMessage1;

  @NonNull
  public final TextView TextViewAMessage2;

  @NonNull
  public final TextView TextViewHelp;

  @NonNull
  public final TextView TextViewQMessage1;

  @NonNull
  public final TextView TextViewQMessage2;

  @NonNull
  public final ScrollView scrollViewMain;

  /**
   * Private, so the only way to get an instance is through bind once all seven views are found.
   */
  private HelpWindowBinding(@NonNull RelativeLayout rootView, @NonNull Button ButtonClose,
      @NonNull TextView TextViewAMessage1, @NonNull TextView TextViewAMessage2,
      @NonNull TextView TextViewHelp, @NonNull TextView TextViewQMessage1,
      @NonNull TextView TextViewQMessage2, @NonNull ScrollView scrollViewMain) {
    this.rootView = rootView;
    this.ButtonClose = ButtonClose;
    this.TextViewAMessage1 = TextViewAMessage1;
    this.TextViewAMessage2 = TextViewAMessage2;
    this.TextViewHelp = TextViewHelp;
    this.TextViewQMessage1 = TextViewQMessage1;
    this.TextViewQMessage2 = TextViewQMessage2;
    this.scrollViewMain = scrollViewMain;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HelpWindowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HelpWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that layout params come from parent, then added explicitly when
    // asked. A null parent with attachToParent true throws.
    View root = inflater.inflate(R.layout.help_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HelpWindowBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child that is missing.
    int id;
    // Checks run in field order and each one sets id first, so if both the button and a text view
    // are missing, the button's id is the one reported.
    missingId: {
      id = R.id.ButtonClose;
      Button ButtonClose = ViewBindings.findChildViewById(rootView, id);
      if (ButtonClose == null) {
        break missingId;
      }

      // The resource ids carry underscores, for example TextView_AMessage1, while the fields drop
      // them.
      id = R.id.TextView_AMessage1;
      TextView TextViewAMessage1 = ViewBindings.findChildViewById(rootView, id);
      if (TextViewAMessage1 == null) {
        break missingId;
      }

      id = R.id.TextView_AMessage2;
      TextView TextViewAMessage2 = ViewBindings.findChildViewById(rootView, id);
      if (TextViewAMessage2 == null) {
        break missingId;
      }

      id = R.id.TextViewHelp;
      TextView TextViewHelp = ViewBindings.findChildViewById(rootView, id);
      if (TextViewHelp == null) {
        break missingId;
      }

      id = R.id.TextView_QMessage1;
      TextView TextViewQMessage1 = ViewBindings.findChildViewById(rootView, id);
      if (TextViewQMessage1 == null) {
        break missingId;
      }

      id = R.id.TextView_QMessage2;
      TextView TextViewQMessage2 = ViewBindings.findChildViewById(rootView, id);
      if (TextViewQMessage2 == null) {
        break missingId;
      }

      id = R.id.scrollViewMain;
      ScrollView scrollViewMain = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewMain == null) {
        break missingId;
      }

      // The root cast happens only after every lookup succeeds, so a root that is not a
      // RelativeLayout fails here with ClassCastException.
      return new HelpWindowBinding((RelativeLayout) rootView, ButtonClose, TextViewAMessage1,
          TextViewAMessage2, TextViewHelp, TextViewQMessage1, TextViewQMessage2, scrollViewMain);
    }
    // Converts the id left by the break into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
