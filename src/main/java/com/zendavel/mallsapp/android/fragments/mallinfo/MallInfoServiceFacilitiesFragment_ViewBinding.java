/*
 * Attaches the service facilities fragment to its views. The constructor looks up the image, the
 * details stack and the recycler view by id and stores them in the fragment's fields. unbind nulls
 * those fields again and may be called only once per binding.
 */
package com.zendavel.mallsapp.android.fragments.mallinfo;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.uicomponents.UIAspectRatioImageView16to9;

public class MallInfoServiceFacilitiesFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind, which nulls it so that a second unbind can be detected.
   */
  private MallInfoServiceFacilitiesFragment target;

  public MallInfoServiceFacilitiesFragment_ViewBinding(MallInfoServiceFacilitiesFragment target,
      View source) {
    this.target = target;

    // Each lookup finds the view by id and casts it to the given type; the quoted field name is
    // passed for the error raised when the view is missing.
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", UIAspectRatioImageView16to9.class);
    target.stackView = Utils.findRequiredViewAsType(source, R.id.stackView, "field 'stackView'", LinearLayout.class);
    target.facilitiesRecycleView = Utils.findRequiredViewAsType(source, R.id.facilities_recycler_view, "field 'facilitiesRecycleView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MallInfoServiceFacilitiesFragment target = this.target;
    // A second unbind fails here, because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before its fields are cleared, so this binding no longer refers to the
    // fragment.
    this.target = null;

    target.image = null;
    target.stackView = null;
    target.facilitiesRecycleView = null;
  }
}
