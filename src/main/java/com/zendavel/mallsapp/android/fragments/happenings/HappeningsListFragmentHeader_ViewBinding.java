/*
 * Fills the header's carousel and two arrow fields by looking each id up in a source view, failing
 * if a view is missing or of another type; unbind sets them back to null.
 */
package com.zendavel.mallsapp.android.fragments.happenings;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.mallsapp.android.R;

public class HappeningsListFragmentHeader_ViewBinding  implements Unbinder {
  private HappeningsListFragmentHeader target;

  public HappeningsListFragmentHeader_ViewBinding(final HappeningsListFragmentHeader target) {
    // The one-argument form searches the header itself, since the header inflates its layout into
    // itself.
    this(target, target);
  }

  public HappeningsListFragmentHeader_ViewBinding(final HappeningsListFragmentHeader target, final View source) {
        this.target = target;
        target.carousel = Utils.findRequiredViewAsType(source, R.id.carousel, "field 'carousel'", RecyclerView.class);
        target.arrowLeft = Utils.findRequiredViewAsType(source, R.id.arrow_left, "field 'arrowLeft'", ImageView.class);
        target.arrowRight = Utils.findRequiredViewAsType(source, R.id.arrow_right, "field 'arrowRight'", ImageView.class);
    }

   @Override
    public void unbind() {
      HappeningsListFragmentHeader target = this.target;
      // target is cleared on the first unbind, so a second call throws instead of clearing the
      // fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target = null;

      target.carousel = null;
      target.arrowLeft = null;
      target.arrowRight = null;
    }
  }
