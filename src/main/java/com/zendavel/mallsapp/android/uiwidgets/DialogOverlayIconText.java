/*
 * Provides a full-screen overlay with an icon, title, subtitle and button that a fragment can lay
 * over its content. showLoadingScreen removes the overlays it finds in the fragment's root view,
 * adds a fresh one sized to match the parent, and returns it so the caller can fill its views.
 * killLoadingScreen removes overlays without adding a new one. Both methods act only when the
 * fragment's root view is a RelativeLayout.
 */
package com.zendavel.mallsapp.android.uiwidgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.base.BaseFragment;
import com.zendavel.mallsapp.android.uicomponents.UIButton;
import com.zendavel.mallsapp.android.uicomponents.UITextView;
import com.zendavel.mallsapp.android.uicomponents.UITextViewLight;

public class DialogOverlayIconText extends RelativeLayout {

	@BindView(R.id.icon)
	ImageView icon;
	@BindView(R.id.titleLabel)
	UITextView titleLabel;
	@BindView(R.id.subtitleLabel)
	UITextViewLight subtitleLabel;
	@BindView(R.id.ll_title)
	LinearLayout llTitle;
	@BindView(R.id.btn)
	UIButton btn;
	@BindView(R.id.ll_view)
	LinearLayout llView;

	protected View view;

	public DialogOverlayIconText(Context context) {
		super(context);
		init();
	}

	public DialogOverlayIconText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DialogOverlayIconText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	protected void init() {
		view = (ViewGroup) inflate(getContext(), R.layout.dialog_overlay_icontext, this);
		ButterKnife.bind(this, view);
		view.requestLayout();
	}

	public static DialogOverlayIconText showLoadingScreen(BaseFragment fragment) {

		// A null view or any other root type fails this test, so the caller gets null and nothing
		// is added.
		if (fragment.getView() instanceof RelativeLayout) {
			try {
				int count = ((ViewGroup) fragment.getView()).getChildCount();
				for (int i = 0; i < count; i++) {
					View view = ((ViewGroup) fragment.getView()).getChildAt(i);
					if (view instanceof DialogOverlayIconText) {
						((ViewGroup) fragment.getView()).removeView(view);
					}
				}

				// Built with the fragment's context; its own constructor inflates
				// dialog_overlay_icontext and binds the overlay's children.
				DialogOverlayIconText loadingScreen = new DialogOverlayIconText(fragment.getContext());
				// LayoutParams resolves to RelativeLayout.LayoutParams through the superclass,
				// which matches the RelativeLayout root the overlay is added to.
				LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				loadingScreen.setLayoutParams(params);
				((ViewGroup) fragment.getView()).addView(loadingScreen);
				// Added after the root's existing children, the overlay is drawn over them;
				// callers reach its labels and button through this returned instance.
				return loadingScreen;
			}
			catch (Exception ignore) {
				// Any exception during removal or creation is swallowed and reported only as a
				// null result.
				return null;
			}

		} else {
			return null;
		}

	}

	public static void killLoadingScreen(BaseFragment fragment) {

		// Same root check and removal loop as showLoadingScreen; other root types leave the
		// fragment unchanged, and exceptions are swallowed.
		if (fragment.getView() instanceof RelativeLayout) {
			try {
				int count = ((ViewGroup) fragment.getView()).getChildCount();
				for (int i = 0; i < count; i++) {
					View view = ((ViewGroup) fragment.getView()).getChildAt(i);
					if (view instanceof DialogOverlayIconText) {
						((ViewGroup) fragment.getView()).removeView(view);
					}
				}
			}
			catch (Exception ignore) {}
		}

	}

}
