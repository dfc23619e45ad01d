/*
 * Wraps an already-inflated top bar layout: the constructor looks up each child view once by id,
 * and the other methods switch which title view or right-hand button group is visible. The title
 * text and the title image share one slot, so showing one hides the other, and setting text or an
 * image first switches to that view. The two right-hand container groups swap with GONE, so the
 * hidden group takes no space. Every visibility method skips views that were not found, so a
 * layout missing some of these ids still works for the rest.
 */
package com.zendavel.mallsapp.android.uicomponents;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zendavel.mallsapp.android.R;

public class TopBarObj {
	private RelativeLayout rl_TopBar;
	private ImageView iv_LeftBtn;
	private ImageView iv_LeftBtn2;
	private ImageView iv_Title;
	private UITextView tv_Title;
	private RelativeLayout rl_RightBtnView_mode1;
	private ImageView iv_RightBtn1;
	private ImageView iv_RightBtn2;
	private RelativeLayout rl_RightBtnView_mode2;
	private UITextView tv_RightBtn;
	private ImageView iv_arrow;

	/**
	 * The given layout must hold views with these ids and of these types, or a cast throws
	 * ClassCastException. An id that is missing leaves its field null, because findViewById
	 * returns null.
	 */
	public TopBarObj(RelativeLayout rl_TopBarIn) {
		setTopBar(rl_TopBarIn);
		setIv_LeftBtn((ImageView) rl_TopBarIn.findViewById(R.id.iv_LeftBtn));
		setIv_LeftBtn2((ImageView) rl_TopBarIn.findViewById(R.id.iv_LeftBtn2));
		setIv_Title((ImageView) rl_TopBarIn.findViewById(R.id.iv_Title));
		setTv_Title((UITextView) rl_TopBarIn.findViewById(R.id.tv_Title));
		setRl_RightBtnView_mode1((RelativeLayout) rl_TopBarIn.findViewById(R.id.rl_RightBtnView_mode1));
		setIv_RightBtn1((ImageView) rl_TopBarIn.findViewById(R.id.iv_RightBtn1));
		setIv_RightBtn2((ImageView) rl_TopBarIn.findViewById(R.id.iv_RightBtn2));
		setRl_RightBtnView_mode2((RelativeLayout) rl_TopBarIn.findViewById(R.id.rl_RightBtnView_mode2));
		setTv_RightBtn((UITextView) rl_TopBarIn.findViewById(R.id.tv_RightBtn));
		setIv_Arrow((ImageView)rl_TopBarIn.findViewById(R.id.iv_arrow));
	}

	/**
	 * Uses INVISIBLE, so both title views keep their space in the bar, unlike the GONE used for
	 * the right-hand groups.
	 */
	public void setNotShowTitle() {
		if (tv_Title != null)
			tv_Title.setVisibility(View.INVISIBLE);
		if (iv_Title != null)
			iv_Title.setVisibility(View.INVISIBLE);
	}

	/**
	 * Passing false does not hide the title. It swaps to the image title, because the two views
	 * always get opposite states here.
	 */
	public void setShowTextTitle(boolean isShowTitle) {
		if (tv_Title != null)
			tv_Title.setVisibility(isShowTitle == true ? View.VISIBLE : View.INVISIBLE);
		if (iv_Title != null)
			iv_Title.setVisibility(isShowTitle == true ? View.INVISIBLE : View.VISIBLE);
	}

	/**
	 * Switches to text mode before setting the text, so a title image shown earlier gets hidden.
	 */
	public void setTitleText(String titleStr) {
		setShowTextTitle(true);
		if (tv_Title != null)
			tv_Title.setText(titleStr);
	}

	/**
	 * Mirror of setShowImageTitle: passing false brings the text title back instead of hiding both
	 * views.
	 */
	public void setShowImageTitle(boolean isShowTitle) {
		if (iv_Title != null)
			iv_Title.setVisibility(isShowTitle == true ? View.VISIBLE : View.INVISIBLE);
		if (tv_Title != null)
			tv_Title.setVisibility(isShowTitle == true ? View.INVISIBLE : View.VISIBLE);
	}

	/**
	 * These three overloads differ only in the image source. Each one first switches the title
	 * slot to image mode.
	 */
	public void setTitleImage(int imgResId) {
		setShowImageTitle(true);
		if (iv_Title != null)
			iv_Title.setImageResource(imgResId);
	}

	public void setTitleImage(Bitmap imgBM) {
		setShowImageTitle(true);
		if (iv_Title != null)
			iv_Title.setImageBitmap(imgBM);
	}

	public void setTitleImage(Drawable imgDrawable) {
		setShowImageTitle(true);
		if (iv_Title != null)
			iv_Title.setImageDrawable(imgDrawable);
	}

	/**
	 * Passing true shows the second container and removes the first. Passing false does the
	 * reverse, so exactly one group is visible when both exist.
	 */
	public void setRightBtnShowTextBtn(boolean isShowTextBtn) {
		if (rl_RightBtnView_mode1 != null)
			rl_RightBtnView_mode1.setVisibility(isShowTextBtn == true ? View.GONE : View.VISIBLE);
		if (rl_RightBtnView_mode2 != null)
			rl_RightBtnView_mode2.setVisibility(isShowTextBtn == true ? View.VISIBLE : View.GONE);
	}

	public RelativeLayout getTopBar() {
		return rl_TopBar;
	}

	public void setTopBar(RelativeLayout rl_TopBar) {
		this.rl_TopBar = rl_TopBar;
	}

	public ImageView getIv_LeftBtn() {
		return iv_LeftBtn;
	}

	public void setIv_LeftBtn(ImageView iv_LeftBtn) {
		this.iv_LeftBtn = iv_LeftBtn;
	}

	public ImageView getIv_LeftBtn2() {
		return iv_LeftBtn2;
	}

	public void setIv_LeftBtn2(ImageView iv_LeftBtn2) {
		this.iv_LeftBtn2 = iv_LeftBtn2;
	}

	public ImageView getIv_Title() {
		return iv_Title;
	}

	public void setIv_Title(ImageView iv_Title) {
		this.iv_Title = iv_Title;
	}

	public UITextView getTv_Title() {
		return tv_Title;
	}

	public void setTv_Title(UITextView tv_Title) {
		this.tv_Title = tv_Title;
	}

	/**
	 * The two right-hand containers have no getters, so callers change them only through
	 * setRightBtnShowTextBtn.
	 */
	public void setRl_RightBtnView_mode1(RelativeLayout rl_RightBtnView_mode1) {
		this.rl_RightBtnView_mode1 = rl_RightBtnView_mode1;
	}

	public ImageView getIv_RightBtn1() {
		return iv_RightBtn1;
	}

	public void setIv_RightBtn1(ImageView iv_RightBtn1) {
		this.iv_RightBtn1 = iv_RightBtn1;
	}

	public ImageView getIv_RightBtn2() {
		return iv_RightBtn2;
	}

	public void setIv_RightBtn2(ImageView iv_RightBtn2) {
		this.iv_RightBtn2 = iv_RightBtn2;
	}

	public void setRl_RightBtnView_mode2(RelativeLayout rl_RightBtnView_mode2) {
		this.rl_RightBtnView_mode2 = rl_RightBtnView_mode2;
	}

	public UITextView getTv_RightBtn() {
		return tv_RightBtn;
	}

	public void setTv_RightBtn(UITextView tv_RightBtn) {
		this.tv_RightBtn = tv_RightBtn;
	}

	public ImageView getIv_Arrow() {
		return iv_arrow;
	}

	public void setIv_Arrow(ImageView iv_arrow) {
		this.iv_arrow = iv_arrow;
	}
}
