/*
 * Shows one of two panels, chosen by the "type" argument: grids of card and mobile payment types,
 * or upload buttons for camera, photo albums and receipt requirement. Callers register static
 * callbacks. OnCreatedCallback fires in onCreate, giving registered code the chance to call
 * setPaymentSelection before onCreateView, since the grids and panel setup happen only once both
 * adapters exist. setPaymentSelection sends category "1" types to the card grid and "2" types to
 * the mobile grid, or falls back to local names and bundled icons when the list is empty. Each
 * action finishes the activity and then calls the matching static callback.
 */
package com.zendavel.mallsapp.android.fragments.member.reward;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.adapters.PaymentTypeGridRecyclerViewAdapter;
import com.zendavel.mallsapp.android.api.models.masterData.paymentTypes.PaymentType;
import com.zendavel.mallsapp.android.fragments.base.BaseDetailsFragment;
import com.zendavel.mallsapp.android.uicomponents.SmartRecyclerAdapter;
import com.zendavel.mallsapp.android.uicomponents.UIButton;
import com.zendavel.mallsapp.android.uicomponents.UITextView;

import java.util.ArrayList;
import java.util.List;

public class SelectionCardFragment extends BaseDetailsFragment {

    @BindView(R.id.cardPaymentHeaderView)
    LinearLayout cardPaymentHeaderView;
    @BindView(R.id.cardGridView)
    RecyclerView cardGridView;
    @BindView(R.id.mobilePaymentHeaderView)
    LinearLayout mobilePaymentHeaderView;
    @BindView(R.id.mobileGridView)
    RecyclerView mobileGridView;
    Unbinder unbinder;
    @BindView(R.id.dismissBtn)
    UIButton dismissBtn;
    @BindView(R.id.label_selection_header)
    UITextView label_selection_header;
    @BindView(R.id.uploadStackView)
    LinearLayout uploadStackView;
    @BindView(R.id.btn_selectCamera)
    UIButton btn_selectCamera;
    @BindView(R.id.btn_selectPhotoAlbums)
    UIButton btn_selectPhotoAlbums;
    @BindView(R.id.btn_selectReceiptRequirment)
    UIButton btn_selectReceiptRequirment;
    PaymentTypeGridRecyclerViewAdapter cardPaymentAdapter;
    PaymentTypeGridRecyclerViewAdapter mobilePaymentAdapter;
    /**
     * Card names and their image URLs are parallel lists filled by setPaymentSelection. Index i in
     * one matches index i in the other.
     */
    ArrayList<String> CardPayment = new ArrayList<String>();
    ArrayList<String> CardPaymentIconUrl = new ArrayList<String>();
    /**
     * Five bundled card icons, in the same order as the five card names setLocalString adds, so
     * name i pairs with icon i.
     */
    ArrayList<Integer> CardPaymentIcon = new ArrayList<Integer>() {{
        add(R.drawable.visa);
        add(R.drawable.master);
        add(R.drawable.ae);
        add(R.drawable.unionpay);
        add(R.drawable.eps);
    }};
    ArrayList<String> MobilePayment = new ArrayList<String>();
    ArrayList<String> MobilePaymentIconUrl = new ArrayList<String>();
    /**
     * Six bundled mobile icons, matching the six mobile names setLocalString adds, in the same
     * order.
     */
    ArrayList<Integer> MobilePaymentIcon = new ArrayList<Integer>() {{
        add(R.drawable.applepay);
        add(R.drawable.googlepay);
        add(R.drawable.wechatpay);
        add(R.drawable.alipay);
        add(R.drawable.bocpay);
        add(R.drawable.other);
    }};
    List<PaymentType> paymentTypes;

    public static SelectionCardFragment newInstance(final String type) {
        final SelectionCardFragment fragment = new SelectionCardFragment();
        final Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (OnCreatedCallback != null) {
            OnCreatedCallback.onCreated(this);
        }
    }

    /**
     * cardPaymentTypes must not be null, since size() is called on it. Names and URLs are
     * appended, never cleared first, so each further call adds to what earlier calls left. With an
     * empty list, the URL lists are cleared and local names are added, which needs an attached
     * context. Both adapters are rebuilt on every call.
     */
    public void setPaymentSelection(List<PaymentType> cardPaymentTypes) {
        if (cardPaymentTypes.size() > 0) {
            for (PaymentType paymentType : cardPaymentTypes) {
                // Types with any category other than "1" or "2" appear in neither grid but remain
                // in paymentTypes for record-id lookup.
                if (paymentType.category.equals("1")) {
                    CardPayment.add(paymentType.name);
                    CardPaymentIconUrl.add(paymentType.imageURL);
                } else if (paymentType.category.equals("2")) {
                    MobilePayment.add(paymentType.name);
                    MobilePaymentIconUrl.add(paymentType.imageURL);
                }
            }
        } else {
            // Null marks the local fallback. In that case the card handler uses an empty record id
            // and the mobile loop is skipped.
            cardPaymentTypes = null;
            CardPaymentIconUrl.clear();
            MobilePaymentIconUrl.clear();
            setLocalString();
        }
        paymentTypes = cardPaymentTypes;
        // The parameter is reassigned above, so an unchanging copy is needed for the anonymous
        // listeners to capture.
        List<PaymentType> finalPaymentTypes = cardPaymentTypes;

        cardPaymentAdapter = new PaymentTypeGridRecyclerViewAdapter(getActivity(), CardPayment, CardPaymentIcon, CardPaymentIconUrl);
        cardPaymentAdapter.setClickListener(new PaymentTypeGridRecyclerViewAdapter.ItemClickListener() {
            public void onItemClick(View view, int position) {
                if (OnClickPaymentTypeCallback != null) {
                    // The activity is finished before the callback runs. The callback fires only
                    // when one is registered; otherwise a tap does nothing.
                    getActivity().finish();
                    // This is only the starting value: the record at the same position in the full
                    // list. The name loop below overwrites it whenever a name matches.
                    String recordId = finalPaymentTypes != null ? finalPaymentTypes.get(position).recordId : "";
                    // look up the record id by the payment name; the last match wins
                    if (finalPaymentTypes != null) {
                        for (PaymentType pay : finalPaymentTypes) {
                            if (pay.name.equals(CardPayment.get(position))) {
                                recordId = pay.recordId;
                            }
                        }
                    }
                    OnClickPaymentTypeCallback.onClick(CardPayment.get(position),
                            "card", recordId);
                }
            }
        });
        mobilePaymentAdapter = new PaymentTypeGridRecyclerViewAdapter(getActivity(), MobilePayment, MobilePaymentIcon, MobilePaymentIconUrl);
        mobilePaymentAdapter.setClickListener(new PaymentTypeGridRecyclerViewAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (OnClickPaymentTypeCallback != null) {
                    getActivity().finish();
                    // For mobile types, the record id comes only from a name match. With no match,
                    // or in the local fallback, "" is passed.
                    String recordId = "";
                    if (finalPaymentTypes != null) {
                        for (PaymentType pay : finalPaymentTypes) {
                            if (pay.name.equals(MobilePayment.get(position))) {
                                recordId = pay.recordId;
                            }
                        }
                    }
                    OnClickPaymentTypeCallback.onClick(MobilePayment.get(position),
                            "mobile", recordId);
                }
            }
        });
    }

    /**
     * Adds five card names and six mobile names from string resources, in the order of the bundled
     * icon lists. Calling it twice appends the names twice.
     */
    public void setLocalString() {
        //load if not string from api
        CardPayment.add(getContext().getString(R.string.card_visa));
        CardPayment.add(getContext().getString(R.string.card_mastercard));
        CardPayment.add(getContext().getString(R.string.card_american_express));
        CardPayment.add(getContext().getString(R.string.card_unionpay));
        CardPayment.add(getContext().getString(R.string.card_eps));
        MobilePayment.add(getContext().getString(R.string.card_apple_pay));
        MobilePayment.add(getContext().getString(R.string.card_google_pay));
        MobilePayment.add(getContext().getString(R.string.card_wechat_pay));
        MobilePayment.add(getContext().getString(R.string.card_ali_pay));
        MobilePayment.add(getContext().getString(R.string.card_boc_pay));
        MobilePayment.add(getContext().getString(R.string.card_others));
    }

    @Override
    public View onCreateView(
            final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState
    ) {
        final View root = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, root);
        // When setPaymentSelection has not run, neither the grids nor displayCardView are set up.
        // The header text and visibilities then stay as the layout defines them.
        if (cardPaymentAdapter != null && mobilePaymentAdapter != null) {
            displayCardView(getArguments().getString("type"));
            SmartRecyclerAdapter cardSmartAdapter = new SmartRecyclerAdapter(cardPaymentAdapter);
            cardSmartAdapter.setHasStableIds(false);
            SmartRecyclerAdapter mobileSmartAdapter = new SmartRecyclerAdapter(mobilePaymentAdapter);
            mobileSmartAdapter.setHasStableIds(false);

            // Both grids use five columns. The five local card icons fill one row, and the six
            // mobile icons wrap onto a second row.
            GridLayoutManager cardGridManager = new GridLayoutManager(getActivity(), 5);
            GridLayoutManager mobileGridManager = new GridLayoutManager(getActivity(), 5);
            cardGridView.setLayoutManager(cardGridManager);
            cardGridView.setAdapter(cardSmartAdapter);
            mobileGridView.setLayoutManager(mobileGridManager);
            mobileGridView.setAdapter(mobileSmartAdapter);
        }
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Dismiss only finishes the activity and fires no callback.
        dismissBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // Each upload button does nothing unless its callback is registered. When it is, the
        // activity is finished first and the callback runs after.
        btn_selectCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OnClickCameraBtnCallback != null) {
                    getActivity().finish();
                    OnClickCameraBtnCallback.onClick();
                }
            }
        });
        btn_selectPhotoAlbums.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OnClickAlbumsBtnCallback != null) {
                    getActivity().finish();
                    OnClickAlbumsBtnCallback.onClick();
                }
            }
        });
        btn_selectReceiptRequirment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OnClickRequirementBtnCallback != null) {
                    getActivity().finish();
                    OnClickRequirementBtnCallback.onClick();
                }
            }
        });
    }

    @Override
    protected void setToolbarAction() {

    }

    @Override
    protected void bottomNavigationSelected(int idx) {

    }

    @Override
    protected void bottomNavigationVisible() {

    }

    @Override
    public int getLayoutID() {
        return R.layout.card_view_selection;
    }

    public void displayCardView(String type) {
        // type must be non-null. "payment" shows both grids with their headers and hides the
        // upload buttons. Any other value, such as "upload", shows only the upload buttons and the
        // upload header text.
        if (type.equals("payment")) {
            label_selection_header.setText(getString(R.string.PaymentViewHeader));
            uploadStackView.setVisibility(View.GONE);
            cardPaymentHeaderView.setVisibility(View.VISIBLE);
            cardGridView.setVisibility(View.VISIBLE);
            mobilePaymentHeaderView.setVisibility(View.VISIBLE);
            mobileGridView.setVisibility(View.VISIBLE);
        } else {
            label_selection_header.setText(getString(R.string.UploadViewHeader));
            uploadStackView.setVisibility(View.VISIBLE);
            cardPaymentHeaderView.setVisibility(View.GONE);
            cardGridView.setVisibility(View.GONE);
            mobilePaymentHeaderView.setVisibility(View.GONE);
            mobileGridView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    protected String tag() {
        return "card_view_selection";
    }

    public interface OnCreatedCallback {
        void onCreated(SelectionCardFragment pageFragment);
    }


    /**
     * The callbacks are static, so they are shared by every instance and stay set until
     * reassigned. A newly created fragment uses whatever was registered last.
     */
    public static OnCreatedCallback OnCreatedCallback;

    public interface OnClickCameraBtnCallback {
        void onClick();
    }

    public static OnClickCameraBtnCallback OnClickCameraBtnCallback;

    public interface OnClickAlbumsBtnCallback {
        void onClick();
    }

    public static OnClickAlbumsBtnCallback OnClickAlbumsBtnCallback;

    public interface OnClickRequirementBtnCallback {
        void onClick();
    }

    public static OnClickRequirementBtnCallback OnClickRequirementBtnCallback;

    public interface OnClickPaymentTypeCallback {
        /**
         * Receives the payment name, "card" or "mobile", and the resolved record id, which may be
         * "".
         */
        void onClick(String receiptType, String uploadOrPayment, String RecordId);
    }

    public static SelectionCardFragment.OnClickPaymentTypeCallback OnClickPaymentTypeCallback;
}
