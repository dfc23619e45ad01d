/*
 * Edits the stored car plate and parking card. onCreateView loads the saved CarparkDataSource and
 * fills the plate. setCardType then builds a three-entry spinner (placeholder, credit card, and
 * the card typed into octopusNo) and selects the saved cardType. Choosing an entry shows the
 * matching input block and re-validates, and every edit to the plate or card fields re-validates
 * through cardNoTextWatcher. verifyCardNo keeps isCardNoVaild and currentCardNo in step with the
 * visible inputs, updateSaveButton enables Save only when a card number and a plate are present,
 * and Save writes a fresh CarparkDataSource and finishes the activity.
 */
package com.zendavel.mallsapp.android.fragments.parking;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.api.models.carpark.CarparkDataSource;
import com.zendavel.mallsapp.android.fragments.base.BaseDetailsFragment;
import com.zendavel.mallsapp.android.uicomponents.UIButton;
import com.zendavel.mallsapp.android.uicomponents.UIEditTextLight;
import com.zendavel.mallsapp.android.uicomponents.UISpinner;

import java.util.ArrayList;

public class ParkingDetailsFragment extends BaseDetailsFragment
{
    @BindView(R.id.carPlate)
    UIEditTextLight carPlate;

    @BindView(R.id.tv_OctopusNo)
    UIEditTextLight octopusNo;

    @BindView(R.id.tv_CreditCardNo_1)
    UIEditTextLight creditCardNo_1;

    @BindView(R.id.tv_CreditCardNo_2)
    UIEditTextLight creditCardNo_2;

    @BindView(R.id.inputViewOctopus)
    View inputViewOctopus;

    @BindView(R.id.inputViewCreditCard)
    View inputViewCreditCard;

    @BindView(R.id.save)
    UIButton save;

    @BindView(R.id.cardType)
    UISpinner cardType;

    Unbinder unbinder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view =  super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        this.setTitle(this.getString(R.string.edit_your_plate_number));

        // The stored cardType is the spinner index as a string, written by the save click with
        // String.valueOf, so setCardType parses it back with Integer.parseInt.
        CarparkDataSource carparkPlateNo = CarparkDataSource.Load(this.getContext());
        carPlate.setText(carparkPlateNo.carPlate);

        setCardType(carparkPlateNo);

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // A new object is built from the current UI instead of editing the loaded one;
                // Save is enabled only while currentCardNo is non-null, so the stored number is
                // the one verifyCardNo last computed.
                CarparkDataSource carparkPlateNo = new CarparkDataSource();
                carparkPlateNo.carPlate        = carPlate.getText().toString();
                carparkPlateNo.cardNo         = currentCardNo;
                // Index meaning: 0 placeholder, 1 credit card, 2 the octopusNo card.
                carparkPlateNo.cardType       =  String.valueOf(cardType.spinner.getSelectedItemPosition());

                CarparkDataSource.Save(ParkingDetailsFragment.this.getContext(), carparkPlateNo);
                ParkingDetailsFragment.this.getActivity().finish();
            }
        });

        return view;
    }

    private void setCardType(CarparkDataSource carparkPlateNo){
        // Entry order fixes the indexes used by every switch in this class and by the stored
        // cardType.
        ArrayList Car_Park_Card_Type = new ArrayList();
        Car_Park_Card_Type.add(getResources().getString(R.string.carpark_dropdownlist_placeholder));
        Car_Park_Card_Type.add(getResources().getString(R.string.carpark_dropdownlist_choice_credit_card));
        Car_Park_Card_Type.add(getResources().getString(R.string.carpark_dropdownlist_choice_octopus));

        octopusNo.setHint(R.string.octopus_no_first_8_or_9_digits);
        creditCardNo_1.setHint(R.string.credit_card_first_6_digits);
        creditCardNo_2.setHint(R.string.credit_card_last_4_digits);

        // One watcher serves all four inputs, plate included, so the button reacts to changes in
        // either the plate or a card number.
        octopusNo.addTextChangedListener(cardNoTextWatcher);
        creditCardNo_1.addTextChangedListener(cardNoTextWatcher);
        creditCardNo_2.addTextChangedListener(cardNoTextWatcher);
        carPlate.addTextChangedListener(cardNoTextWatcher);

        ArrayAdapter<String> cardTypeDataAdapter = new ArrayAdapter<String>(this.getActivity(), R.layout.spinner_item, Car_Park_Card_Type);
        cardType.spinner.setAdapter(cardTypeDataAdapter);

        // The listener is attached only after this selection, so the two calls at the end set up
        // the initial fields and button directly.
        cardType.spinner.setSelection( Integer.parseInt(carparkPlateNo.cardType));

        cardType.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                switchCardTypeInputField(position);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent)
            { }
        });

        // Fields are filled before switching, so verifyCardNo, called from the switch, sees the
        // restored number and enables Save for an unchanged saved entry.
        setCardNoInputField(cardType.spinner.getSelectedItemPosition(), carparkPlateNo);
        switchCardTypeInputField(cardType.spinner.getSelectedItemPosition());
    }

    private void setCardNoInputField(int selectedItemPosition, CarparkDataSource carparkPlateNo){
        switch (selectedItemPosition)
        {
            case 1: // Card Type == Credit Card
                // The saved credit card number is split after six characters: "12345678" puts
                // "123456" in the first box and "78" in the second, and six or fewer characters
                // all go in the first box.
                if (carparkPlateNo.cardNo.length() <= 6)
                {
                    creditCardNo_1.setText(carparkPlateNo.cardNo);
                }
                else if (carparkPlateNo.cardNo.length() > 6)
                {
                    creditCardNo_1.setText(carparkPlateNo.cardNo.substring(0, 6));
                    creditCardNo_2.setText(carparkPlateNo.cardNo.substring(6, carparkPlateNo.cardNo.length()));
                }
                break;
            // There is no case for 0, so with the placeholder selected no card field is filled.
            case 2: // Card Type == Octopus Card
                octopusNo.setText(carparkPlateNo.cardNo);
                break;
        }
    }

    private void switchCardTypeInputField(int i)
    {
        switch (i)
        {
            case 0: // Card Type == (Please Select)
                inputViewOctopus.setVisibility(View.GONE);
                inputViewCreditCard.setVisibility(View.GONE);
                // Each case re-validates because the number that counts depends on which block is
                // now shown; a hidden block keeps its text but is ignored.
                verifyCardNo(i);
                break;
            case 1: // Card Type == Credit Card
                inputViewOctopus.setVisibility(View.GONE);
                inputViewCreditCard.setVisibility(View.VISIBLE);
                verifyCardNo(i);
                break;
            case 2: // Card Type == Octopus Card
                inputViewOctopus.setVisibility(View.VISIBLE);
                inputViewCreditCard.setVisibility(View.GONE);
                verifyCardNo(i);
                break;
        }
    }

    /**
     * State shared by verifyCardNo, updateSaveButton and the save click; currentCardNo is null
     * whenever isCardNoVaild is false.
     */
    private boolean isCardNoVaild = false;
    private String  currentCardNo = null;

    private void verifyCardNo(int spinnerSelectedPosition)
    {
        switch (spinnerSelectedPosition)
        {
            case 1: {
                // The two credit card boxes are joined with no separator, so "123456" and "7890"
                // give "1234567890"; any non-empty result counts as valid.
                String creditCardNoFull = String.format("%s%s", creditCardNo_1.getText().toString(), creditCardNo_2.getText().toString());
                if (creditCardNoFull.length() > 0)
                {
                    isCardNoVaild = true;
                    currentCardNo = creditCardNoFull;
                }
                else
                {
                    isCardNoVaild = false;
                    currentCardNo = null;
                    updateSaveButton();
                    return;
                }
            }
            break;

            case 2: {
                String octopusNoFull = octopusNo.getText().toString();
                if (octopusNoFull.length() > 0)
                {
                    isCardNoVaild = true;
                    currentCardNo = octopusNoFull;
                }
                else
                {
                    isCardNoVaild = false;
                    currentCardNo = null;
                    updateSaveButton();
                    return;
                }
            }
            break;

            // Position 0, or any other index, clears the number so that Save stays disabled.
            default: {
                isCardNoVaild = false;
                currentCardNo = null;
                updateSaveButton();
                return;
            }
        }
        // Reached only after a valid number was found; the failure paths update the button
        // themselves before returning.
        updateSaveButton();
    }

    /**
     * All three callbacks run the same check, but beforeTextChanged sees the text before the edit;
     * afterTextChanged runs last and sets the final button state.
     */
    TextWatcher cardNoTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            verifyCardNo(cardType.spinner.getSelectedItemPosition());
            updateSaveButton();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            verifyCardNo(cardType.spinner.getSelectedItemPosition());
            updateSaveButton();
        }

        @Override
        public void afterTextChanged(Editable s) {
            verifyCardNo(cardType.spinner.getSelectedItemPosition());
            updateSaveButton();
        }
    };

    private void updateSaveButton()
    {
        // Save needs a valid card number and a non-empty plate; the plate's format is not checked.
        if (isCardNoVaild && currentCardNo != null && !carPlate.getText().toString().isEmpty() && carPlate.getText().toString() != null)
        {
            save.setEnabled(true);
            save.setBackground( getResources().getDrawable(R.color.section_header) );
            save.setTextColor(      getResources().getColor(R.color.md_white_1000) );
        }
        else
        {
            // The disabled state changes the background and text colour as well as making the
            // button unclickable.
            save.setEnabled(false);
            save.setBackground( getResources().getDrawable(R.color.gray_d0) );
            save.setTextColor(      getResources().getColor(R.color.gray_28) );
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields through the binding's unbind.
        unbinder.unbind();
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_parking_details;
    }

    @Override
    protected String tag() {
        return "parking_details";
    }
}
