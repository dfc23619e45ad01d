/*
 * A RelativeLayout that, when constructed, inflates its cell layout into itself and binds the icon
 * and name views. setMenuItem then fills them from one member tier button. Every constructor runs
 * the same init, so the bound views exist before setMenuItem can be called.
 */
package com.zendavel.mallsapp.android.uiwidgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.api.models.user.core.ProfileDetails;
import com.zendavel.mallsapp.android.uicomponents.UITextView;
import com.zendavel.mallsapp.android.util.ImageUtil;

/**
 * Grid cell for one member tier button: its icon, its name and, when the button has news, a red
 * dot after the name.
 */
public class WFMenuItemCell extends RelativeLayout {
    View view;

    @BindView(R.id.menuIamge)
    ImageView menuIamge;
    @BindView(R.id.menuName)
    UITextView menuName;

    public WFMenuItemCell(Context context) {
        super(context);
        init();
    }

    public WFMenuItemCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WFMenuItemCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    void init() {
        // Because this cell is passed as the root, the layout's views are attached to it and the
        // returned root is the cell itself. The binding then searches that cell.
        view = (ViewGroup) inflate(getContext(), R.layout.menu_item_cell, this);
        ButterKnife.bind(this, view);
        view.requestLayout();
    }

    public void setMenuItem(ProfileDetails.MemberTierButtons item) {
        menuName.setText(item.buttonName);
        // With no image, the icon is left as it was, so it keeps whatever it last showed.
        if (item.image != null && item.image.length() > 0) {
            ImageUtil.imageCenterAspectFitServer(menuIamge, item.image);
        }
        // A null redDot counts as false. A resource id of 0 clears the end drawable, so a dot left
        // from an earlier item is removed.
        menuName.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                Boolean.TRUE.equals(item.redDot) ? R.drawable.red_dot : 0, 0);
    }
}
