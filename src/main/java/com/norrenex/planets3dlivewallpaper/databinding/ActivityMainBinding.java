/*
 * View binding for the activity_main layout. inflate builds the views and then calls bind, which
 * looks up four required children by id. If one is missing, bind throws a NullPointerException
 * naming the first missing id. The root RelativeLayout is exposed both through getRoot and as
 * activityMain.
 */
package com.norrenex.planets3dlivewallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrenex.planets3dlivewallpaper.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout activityMain;

  @NonNull
  public final ImageView imageMars;

  @NonNull
  public final RelativeLayout imageSplash;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ListView mylist;

  /**
   * Private, so instances come only from bind, after every required child has been found.
   */
  private ActivityMainBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout activityMain,
      @NonNull ImageView imageMars, @NonNull RelativeLayout imageSplash,
      @NonNull ImageView imageView, @NonNull ListView mylist) {
    this.rootView = rootView;
    this.activityMain = activityMain;
    this.imageMars = imageMars;
    this.imageSplash = imageSplash;
    this.imageView = imageView;
    this.mylist = mylist;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated unattached and then added by hand, so parent must not be null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child that is missing.
    int id;
    // Each lookup sets id before searching, so a break leaves id holding the view that was not
    // found.
    missingId: {
      // The root doubles as activityMain; a root that is not a RelativeLayout fails this cast with
      // ClassCastException.
      RelativeLayout activityMain = (RelativeLayout) rootView;

      id = R.id.imageMars;
      ImageView imageMars = ViewBindings.findChildViewById(rootView, id);
      if (imageMars == null) {
        break missingId;
      }

      id = R.id.imageSplash;
      RelativeLayout imageSplash = ViewBindings.findChildViewById(rootView, id);
      if (imageSplash == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.mylist;
      ListView mylist = ViewBindings.findChildViewById(rootView, id);
      if (mylist == null) {
        break missingId;
      }

      return new ActivityMainBinding((RelativeLayout) rootView, activityMain, imageMars,
          imageSplash, imageView, mylist);
    }
    // Turns the numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
