/*
 * Connects the four views of DirectoryDetailsFragment's layout to its fields by id and disconnects
 * them again. Each lookup casts the view to the field's type and raises an error that names the
 * field if the view is missing. unbind sets every field to null and can run only once.
 */
package com.zendavel.mallsapp.android.fragments.directory;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.uicomponents.UITextView;

public class DirectoryDetailsFragment_ViewBinding implements Unbinder {
  private DirectoryDetailsFragment target;

  public DirectoryDetailsFragment_ViewBinding(DirectoryDetailsFragment target, View source) {
    this.target = target;

    target.titleImage = Utils.findRequiredViewAsType(source, R.id.title_image, "field 'titleImage'", ImageView.class);
    target.badge = Utils.findRequiredViewAsType(source, R.id.badge, "field 'badge'", UITextView.class);
    target.titleImageWrapper = Utils.findRequiredViewAsType(source, R.id.title_image_wrapper, "field 'titleImageWrapper'", RelativeLayout.class);
    target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", ImageView.class);
  }

  @Override
  public void unbind() {
    DirectoryDetailsFragment target = this.target;
    // A cleared target means unbind was already called, so a repeated call throws before any field
    // is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleImage = null;
    target.badge = null;
    target.titleImageWrapper = null;
    target.logo = null;
  }
}
