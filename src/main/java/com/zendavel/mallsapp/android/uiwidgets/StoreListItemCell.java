/*
 * A list cell for a shop: it inflates and binds its layout, then fills the icon, title and
 * subcategory from a Shop. It shows the "new" badge only when the shop is flagged new. Every
 * constructor runs init, so the bound views exist before setShopItem is called.
 */
package com.zendavel.mallsapp.android.uiwidgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.api.models.shops.Shop;
import com.zendavel.mallsapp.android.uicomponents.UITextView;
import com.zendavel.mallsapp.android.util.ImageUtil;

public class StoreListItemCell extends LinearLayout {
  View view;

  @BindView(R.id.ic_heart)
  ImageView icHeart;

  @BindView(R.id.title)
  UITextView title;

  @BindView(R.id.subtitle)
  UITextView subtitle;

  @BindView(R.id.badge)
  UITextView badge;

  @BindView(R.id.badge_wrapper)
  LinearLayout badgeWrapper;

  public StoreListItemCell(Context context) {
    super(context);
    init();
  }

  public StoreListItemCell(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public StoreListItemCell(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  void init() {
    view = (ViewGroup) inflate(getContext(), R.layout.list_item_cell_store, this);
    ButterKnife.bind(this, view);
    view.requestLayout();
  }


  public void setShopItem(Shop shopItem) {
    // The icon uses aspect-fit loading, so the whole image stays visible inside the view.
    ImageUtil.imageCenterAspectFitServer(icHeart, shopItem.iconURL);
    title.setText(shopItem.imageTitle);
    subtitle.setText(shopItem.shopSubCategory);
    // The badge is hidden first on every call, so a cell filled earlier with a new shop does not
    // keep its badge for a shop that is not new.
    badgeWrapper.setVisibility(View.GONE);
    if (shopItem.isNew) {
      badgeWrapper.setVisibility(View.VISIBLE);
      badge.setText(R.string.badge_new);
    }
  }
}
