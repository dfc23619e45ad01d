/*
 * Shows one member card in a list row. The constructors inflate list_item_cell_account_card into
 * the cell and bind its child views. setAccountCard then stores a ProfileDetails and a session
 * index, fills the labels and card image from the profile, and wires the QR button. On a tap, the
 * button hands the stored index to DetailsActivity.newMemberMyCard and starts the returned intent.
 */
package com.zendavel.mallsapp.android.uiwidgets;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zendavel.mallsapp.android.Constants;
import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.activities.DetailsActivity;
import com.zendavel.mallsapp.android.api.models.user.core.ProfileDetails;
import com.zendavel.mallsapp.android.uicomponents.UIButton;
import com.zendavel.mallsapp.android.util.ImageUtil;

public class AccountCardListItemCell extends RelativeLayout {
	/**
	 * Holds what inflate returns; because this cell is passed as root, that is the cell itself,
	 * now containing the layout's children.
	 */
	View							view;

	@BindView(R.id.btnQRcode)		UIButton	 btnQRcode;
	@BindView(R.id.imgCard)			ImageView	 imgCard;
	@BindView(R.id.lblFirstName)	TextView	 lblFirstName;
	@BindView(R.id.lblLastName)		TextView	 lblLastName;
	@BindView(R.id.lblCardNumber)	TextView	 lblCardNumber;
	@BindView(R.id.lblSince)		TextView	 lblSince;
	@BindView(R.id.space)			Space		 space;


	ProfileDetails profileDetails;
	/**
	 * Kept until the QR button is tapped, then passed to DetailsActivity.newMemberMyCard.
	 */
	int sessionKeyBundleIndex;

	public AccountCardListItemCell(Context context) {
		super(context);
		init();
	}

	public AccountCardListItemCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public AccountCardListItemCell(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	/**
	 * Shared by all three constructors; binding has to follow inflation because the bound ids only
	 * exist once the layout is attached to this cell.
	 */
	void init() {
		view = (ViewGroup) inflate(getContext(), R.layout.list_item_cell_account_card, this);
		ButterKnife.bind(this, view);
		view.requestLayout();
	}

	public void setAccountCard(ProfileDetails profile, int sessionKeyBundleIndex) {
		profileDetails = profile;
		this.sessionKeyBundleIndex = sessionKeyBundleIndex;

		// With a null profile both fields are still overwritten, but the labels, image and click
		// listener keep whatever an earlier call set.
		if (profileDetails != null) {

			setFirstName();
			setLastName();
			setSince();
			setCardNumber();

			ImageUtil.imageCenterAspectFitServer(imgCard, profile.cardImageUrl);

			btnQRcode.setOnClickListener(new OnClickListener() {
				@Override public void onClick(View view) {
					goToQRCode();
				}
			});
		}
	}

	private void setFirstName() {
		lblFirstName.setText(profileDetails.memberClubName);
		// The text is set first, then this Constants flag only decides visibility: GONE when it
		// returns true, VISIBLE otherwise.
		if(Constants.VIC_CARD_SHOULD_HIDE_CLUB_NAME()) {
			lblFirstName.setVisibility(View.GONE);
		}
		else {
			lblFirstName.setVisibility(View.VISIBLE);
		}
	}

	private void setLastName() {
		lblLastName.setText(profileDetails.getFullNameRepresentation(getContext()));
		lblLastName.setVisibility(View.VISIBLE);
	}

	private void setSince() {
		lblSince.setText(profileDetails.getSinceRepresentation());
		// When this flag returns true the since label is taken out of layout with GONE; otherwise
		// it shows the representation set above.
		if(Constants.VIC_CARD_SHOULD_SHOW_SINCE_YEAR_ONLY()) {
			lblSince.setVisibility(View.GONE);
		}
		else {
			lblSince.setVisibility(View.VISIBLE);
		}
	}

	private void setCardNumber() {
		lblCardNumber.setText(profileDetails.memberNo);
	}


	/**
	 * Reads sessionKeyBundleIndex at tap time, so the value from the most recent setAccountCard
	 * call is the one sent.
	 */
	void goToQRCode() {
		Intent intent = DetailsActivity.newMemberMyCard(getContext(), sessionKeyBundleIndex);

		getContext().startActivity(intent);
	}
}
