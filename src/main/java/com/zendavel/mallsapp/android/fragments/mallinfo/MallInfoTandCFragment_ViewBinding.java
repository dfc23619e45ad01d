/*
 * Looks up the PDF viewer and web view in MallInfoTandCFragment's view and stores them in its
 * fields. unbind nulls both, and it throws if called twice.
 */
package com.zendavel.mallsapp.android.fragments.mallinfo;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.barteksc.pdfviewer.PDFView;
import com.zendavel.mallsapp.android.R;

public class MallInfoTandCFragment_ViewBinding implements Unbinder {
  private MallInfoTandCFragment target;

  public MallInfoTandCFragment_ViewBinding(MallInfoTandCFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or has another type, so the layout must
    // hold both views.
    target.pdfView = Utils.findRequiredViewAsType(source, R.id.pdfView, "field 'pdfView'", PDFView.class);
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
  }

  @Override
  public void unbind() {
    MallInfoTandCFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pdfView = null;
    target.webview = null;
  }
}
