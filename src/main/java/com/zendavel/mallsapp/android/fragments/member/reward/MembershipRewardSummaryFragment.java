/*
 * Receipts arrive serialized in the arguments, and their bitmaps are decoded again from the stored
 * file paths. A RecyclerView adapter shows one preview cell per receipt. A tick row toggles
 * acceptTnc. submit walks the list by index, one salesTransaction call at a time, and builds each
 * request from the member session chosen by sessionKeyBundleIndex and the receipt's images as
 * base64 JPEG. The adapter and the submit chain share the receipts list, so a removal by either
 * shows up in both.
 */
package com.zendavel.mallsapp.android.fragments.member.reward;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.activities.DetailsActivityWithoutBackBtn;
import com.zendavel.mallsapp.android.api.UserAPI;
import com.zendavel.mallsapp.android.api.models.BaseResponse;
import com.zendavel.mallsapp.android.api.models.rewards.Receipt;
import com.zendavel.mallsapp.android.api.models.user.UserResponseLoginByMall;
import com.zendavel.mallsapp.android.api.models.user.imageFile;
import com.zendavel.mallsapp.android.api.models.user.salesTransactionRequest;
import com.zendavel.mallsapp.android.fragments.base.BaseListFragment;
import com.zendavel.mallsapp.android.manager.MemberManager;
import com.zendavel.mallsapp.android.uicomponents.UIButton;
import com.zendavel.mallsapp.android.uicomponents.UITextView;
import com.zendavel.mallsapp.android.uiwidgets.ReceiptPreviewItemCell;
import com.zendavel.mallsapp.android.uiwidgets.UILoadingScreen;
import com.zendavel.mallsapp.android.util.PreferenceUtil;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Reviews the receipts filled in on the upload form, asks the member to accept the terms, then
 * submits each receipt as a sales transaction. When all are accepted it opens the success screen and
 * answers 5002 to the upload form, which closes it.
 */
public class MembershipRewardSummaryFragment extends BaseListFragment {

    UIButton btnSubmit;
    RelativeLayout emptyLayout;
    LinearLayout tncView;
    RelativeLayout fpIconBg;
    ImageView fpIcon;
    TextView lbl_tnc;
    LinearLayout fp;
    TextView textView_tnc;
    NestedScrollView scroll_textView;
    UITextView receiptUploadReviewText;

    /**
     * The working list is filled from the arguments and shrinks through accepted submissions and
     * the remove button. The adapter reads its count and cells from it.
     */
    ArrayList<Receipt> receipts;
    /**
     * It starts false on each new instance and is not saved, so the terms must be ticked again
     * after the page is recreated.
     */
    boolean acceptTnc = false;

    /**
     * This variant is for resubmitting a refused entry. The id goes into the same argument bundle,
     * and buildRequest copies it into every request.
     */
    public static MembershipRewardSummaryFragment newInstance(ArrayList<Receipt> receipts, int sessionKeyBundleIndex, String rejectedSalesHistoryId) {
        MembershipRewardSummaryFragment fragment = newInstance(receipts, sessionKeyBundleIndex);
        fragment.getArguments().putString("rejectedSalesHistoryId", rejectedSalesHistoryId);
        return fragment;
    }

    public static MembershipRewardSummaryFragment newInstance(ArrayList<Receipt> receipts, int sessionKeyBundleIndex) {
        MembershipRewardSummaryFragment fragment = new MembershipRewardSummaryFragment();
        Bundle args = new Bundle();
        args.putSerializable("receipts", receipts);
        args.putInt("sessionKeyBundleIndex", sessionKeyBundleIndex);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The one receipt of the earn form (DetailsActivity.newMembershipRewardSummary): its e-payment
     * image is the payment slip.
     */
    public static ArrayList<Receipt> receiptOf(Bundle extras) {
        // Builds a one-receipt list from the intent extras. Receipt images are the non-empty
        // receiptImg1 and receiptImg2 paths, in that order. The ePayment path is added even when
        // it is null, and paymentCat is fixed to "card".
        Receipt receipt = new Receipt();
        receipt.shopName = extras.getString("shopName");
        receipt.shopId = extras.getString("shopId");
        receipt.receiptDate = extras.getString("receiptDate");
        receipt.receiptNo = extras.getString("receiptNo");
        receipt.amount = extras.getString("amount");
        receipt.paymentCat = "card";
        receipt.path_receiptImg = new ArrayList<>();
        // Example: receiptImg1 is set and receiptImg2 is empty, so path_receiptImg holds one path.
        for (String path : new String[]{extras.getString("receiptImg1"), extras.getString("receiptImg2")}) {
            if (path != null && path.length() > 0) receipt.path_receiptImg.add(path);
        }
        receipt.path_paymentImg = new ArrayList<>();
        receipt.path_paymentImg.add(extras.getString("ePayment"));
        ArrayList<Receipt> receipts = new ArrayList<>();
        receipts.add(receipt);
        return receipts;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        initLinearLayoutManager();
        setTitle(getString(R.string.receipt_upload_header));

        receipts = (ArrayList<Receipt>) getArguments().getSerializable("receipts");
        // The bitmaps are transient and do not survive the intent, so they are read back from the
        // saved files.
        for (Receipt receipt : receipts) {
            receipt.receiptImg = loadImages(receipt.path_receiptImg);
            receipt.paymentImg = loadImages(receipt.path_paymentImg);
        }
        // The adapter is attached after the bitmaps are loaded, so the first bind already has the
        // images.
        recyclerView.setAdapter(new ListAdapter());
        emptyLayout.setVisibility(View.GONE);

        onRefreshTnc();
        fp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                acceptTnc ^= true;
                onRefreshTnc();
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSubmit();
            }
        });
        return v;
    }

    /**
     * Decodes each path with the upload form's sampled decoder and keeps only the results that are
     * not null, so the list can be shorter than the paths. A null path list gives an empty list,
     * never null.
     */
    ArrayList<Bitmap> loadImages(List<String> paths) {
        ArrayList<Bitmap> images = new ArrayList<>();
        if (paths == null) return images;
        for (String path : paths) {
            Bitmap image = MembershipRewardReceiptUploadFragment.decodeSampledBitmapFromFile(path);
            if (image != null) images.add(image);
        }
        return images;
    }

    /**
     * When accepted, shows the tick on a white round background. Otherwise the tick is INVISIBLE,
     * so the row keeps its size, over a black ring.
     */
    void onRefreshTnc() {
        if (acceptTnc) {
            fpIcon.setVisibility(View.VISIBLE);
            fpIconBg.setBackgroundResource(R.drawable.white_round_bg);
        } else {
            fpIcon.setVisibility(View.INVISIBLE);
            fpIconBg.setBackgroundResource(R.drawable.black_round_border);
        }
    }

    /**
     * Without the tick, only an alert appears and nothing is sent. Once submit starts, the loading
     * screen stays up until the last success, a refusal or a failure.
     */
    void onSubmit() {
        if (!acceptTnc) {
            new AlertDialog.Builder(getContext())
                    .setMessage(getString(R.string.error_tnc))
                    .setNegativeButton(R.string.btn_ok, null)
                    .show();
            return;
        }
        UILoadingScreen.showLoadingScreen(getFragment(), true);
        submit(0);
    }

    /**
     * Receipts are sent one after the other; a refused one stops the chain and shows the server's
     * message.
     */
    void submit(int index) {
        // The end test compares index with the current size. With three receipts, each success
        // removes the head and calls submit(0) again; after three successes the size is 0 and the
        // success screen opens.
        if (index >= receipts.size()) {
            UILoadingScreen.killLoadingScreen(getFragment());
            int sessionKeyBundleIndex = getArguments().getInt("sessionKeyBundleIndex", 0);
            startActivity(DetailsActivityWithoutBackBtn.newMembershipRewardSuccessFragment(getActivity(), sessionKeyBundleIndex));
            getActivity().setResult(5002);
            getActivity().finish();
            return;
        }
        new UserAPI(getContext()).getAPIService().salesTransaction(buildRequest(receipts.get(index)))
                .enqueue(new Callback<BaseResponse<String>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<String>> call, Response<BaseResponse<String>> response) {
                        // A reply after detachment is ignored, since the alert and getString need
                        // an attached fragment.
                        if (!isAdded()) return;
                        if (response.isSuccessful() && response.body() != null && response.body().isSuccess()) {
                            // An accepted receipt leaves the list, so a later retry sends only the rest.
                            receipts.remove(index);
                            // The whole list is redrawn, which refreshes each cell's position and
                            // remove-button visibility.
                            recyclerView.getAdapter().notifyDataSetChanged();
                            // Same index again: the next receipt has moved into the removed one's
                            // place.
                            submit(index);
                        } else {
                            UILoadingScreen.killLoadingScreen(getFragment());
                            // A refused reply with a body shows the server's own message. An HTTP
                            // error without a body falls back to error_submit.
                            String message = response.body() != null ? response.body().getMessage(getContext()) : getString(R.string.error_submit);
                            new AlertDialog.Builder(getContext())
                                    .setMessage(message)
                                    .setNegativeButton(R.string.btn_ok, null)
                                    .show();
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse<String>> call, Throwable t) {
                        if (!isAdded()) return;
                        // On a transport failure the loading screen closes and the generic
                        // error_submit alert appears, since no server message is available.
                        UILoadingScreen.killLoadingScreen(getFragment());
                        new AlertDialog.Builder(getContext())
                                .setMessage(getString(R.string.error_submit))
                                .setNegativeButton(R.string.btn_ok, null)
                                .show();
                    }
                });
    }

    /**
     * Each request reads its session from MemberManager again by index, so it carries that
     * bundle's member number, session key and club at send time. The mall id comes from
     * preferences. rejectedSalesHistoryId is null unless the three-argument newInstance set it.
     */
    salesTransactionRequest buildRequest(Receipt receipt) {
        UserResponseLoginByMall.SessionKeyBundle session = MemberManager.getInstance()
                .getSessionKeyBundleByIndex(getArguments().getInt("sessionKeyBundleIndex", 0));
        salesTransactionRequest request = new salesTransactionRequest();
        request.channel = "app";
        request.memberNo = session.memberNo;
        request.sessionKey = session.sessionKey;
        request.memberClub = session.memberClub;
        request.rejectedSalesHistoryId = getArguments().getString("rejectedSalesHistoryId");
        request.mall = PreferenceUtil.getMallId(getContext());
        request.shopId = receipt.shopId;
        request.receiptNo = receipt.receiptNo;
        request.receiptDate = receipt.receiptDate;
        request.spendingAmount = receipt.amount;
        request.paymentTypeId = receipt.paymentTypeId;
        request.images = new ArrayList<>();
        // Receipt images go in before payment images, so the list reads receipt_1 to receipt_n,
        // then payment_1 to payment_m.
        addImages(request.images, "receipt", receipt.receiptImg);
        addImages(request.images, "payment", receipt.paymentImg);
        return request;
    }

    /**
     * Each bitmap becomes a JPEG at quality 80, encoded as base64 without line breaks, and is
     * named by its prefix and 1-based position. For example, two receipt bitmaps give
     * receipt_1.jpg and receipt_2.jpg. An empty list adds nothing.
     */
    void addImages(List<imageFile> images, String name, List<Bitmap> bitmaps) {
        for (int i = 0; i < bitmaps.size(); i++) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmaps.get(i).compress(Bitmap.CompressFormat.JPEG, 80, out);
            imageFile image = new imageFile();
            image.imageName = name + "_" + (i + 1) + ".jpg";
            image.imageFile = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
            images.add(image);
        }
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_receipt_summary;
    }

    @Override
    protected String tag() {
        return "membership_reward_summary";
    }

    /**
     * Adapter over the shared receipts list, with one ReceiptPreviewItemCell per receipt and the
     * count read live from the list.
     */
    class ListAdapter extends RecyclerView.Adapter<ListAdapter.ViewHolder> {

        class ViewHolder extends RecyclerView.ViewHolder {
            ReceiptPreviewItemCell cell;

            ViewHolder(ReceiptPreviewItemCell v) {
                super(v);
                cell = v;
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ReceiptPreviewItemCell cell = new ReceiptPreviewItemCell(parent.getContext());
            // The cell is built in code without a parent, so layout params are set here: full
            // width, with the height taken from the content.
            cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new ViewHolder(cell);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.cell.configureCellWithData(receipts.get(position), position);
            // Removing a receipt is offered only while more than one is left; the reupload buttons
            // go back to the form, which still holds the receipts.
            holder.cell.btnRemove.setVisibility(receipts.size() > 1 ? View.VISIBLE : View.GONE);
            holder.cell.btnRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read when the click happens, so it matches the list after
                    // earlier removals.
                    receipts.remove(holder.getAdapterPosition());
                    notifyDataSetChanged();
                }
            });
            View.OnClickListener back = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Finishing returns to the form underneath; no result code is set here, unlike
                    // after a full submit.
                    getActivity().finish();
                }
            };
            // All ten reupload buttons, five for receipts and five for slips, share the one
            // listener.
            for (UIButton button : new UIButton[]{
                    holder.cell.btn_reuploadReceipt_1, holder.cell.btn_reuploadReceipt_2, holder.cell.btn_reuploadReceipt_3,
                    holder.cell.btn_reuploadReceipt_4, holder.cell.btn_reuploadReceipt_5, holder.cell.btn_reuploadSlip_1,
                    holder.cell.btn_reuploadSlip_2, holder.cell.btn_reuploadSlip_3, holder.cell.btn_reuploadSlip_4,
                    holder.cell.btn_reuploadSlip_5}) {
                button.setOnClickListener(back);
            }
        }

        @Override
        public int getItemCount() {
            return receipts.size();
        }
    }
}
