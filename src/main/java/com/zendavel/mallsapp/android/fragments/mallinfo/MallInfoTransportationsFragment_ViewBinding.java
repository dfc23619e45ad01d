/*
 * Attaches the transportations fragment to its views. The constructor looks up the recycler view
 * and the type spinner by id and stores them in the fragment. unbind nulls both fields again and
 * may be called only once per binding.
 */
package com.zendavel.mallsapp.android.fragments.mallinfo;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.uicomponents.UISpinner;

public class MallInfoTransportationsFragment_ViewBinding implements Unbinder {
  /**
   * Cleared on unbind, so a second call can be detected.
   */
  private MallInfoTransportationsFragment target;

  public MallInfoTransportationsFragment_ViewBinding(MallInfoTransportationsFragment target,
      View source) {
    this.target = target;

    // Each lookup finds the view by id and casts it to the given type, and the quoted field name
    // goes into the error raised when the view is absent.
    target.transportationRecycleView = Utils.findRequiredViewAsType(source, R.id.transportationRecycleView, "field 'transportationRecycleView'", RecyclerView.class);
    target.typesSpinnerView = Utils.findRequiredViewAsType(source, R.id.typesSpinnerView, "field 'typesSpinnerView'", UISpinner.class);
  }

  @Override
  public void unbind() {
    MallInfoTransportationsFragment target = this.target;
    // Unbinding twice fails here, because the target was already dropped.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.transportationRecycleView = null;
    target.typesSpinnerView = null;
  }
}
