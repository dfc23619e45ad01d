/*
 * Shows a three-step receipt requirement guide one step at a time, with a Next button.
 * currentIndex starts at 1. onViewCreated wires Next and renders the current step. Each Next tap
 * either advances and re-renders through updateRequirementText, or finishes the host activity on
 * the last step. Each step sets the title, description and image, and shows a reminder line only
 * on step 2.
 */
package com.zendavel.mallsapp.android.fragments.member.reward;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.fragments.base.BaseDetailsFragment;
import com.zendavel.mallsapp.android.uicomponents.UIButton;
import com.zendavel.mallsapp.android.uicomponents.UITextView;

public class MembershipRewardReceiptRequirementFragment extends BaseDetailsFragment {
    /**
     * Arguments are an empty Bundle, so the guide takes no input.
     */
    public static MembershipRewardReceiptRequirementFragment newInstance() {
        MembershipRewardReceiptRequirementFragment fragment = new MembershipRewardReceiptRequirementFragment();

        Bundle extras = new Bundle();
        fragment.setArguments(extras);
        return fragment;
    }
    @BindView(R.id.step_title)
    UITextView step_title;
    @BindView(R.id.imageView_requirement)
    ImageView imageView_requirement;
    @BindView(R.id.step_desc)
    UITextView step_desc;
    @BindView(R.id.btnNext)
    UIButton btnNext;
    @BindView(R.id.step_reminder)
    UITextView step_reminder;

    Unbinder unbinder;
    /**
     * currentIndex moves up from 1 and stops at endIndex, 3. It is not reset when the view is
     * recreated, so a new view shows the step this instance last reached.
     */
    int currentIndex = 1 , startIndex = 1 , endIndex = 3;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_receipt_requirement;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  super.onCreateView(inflater, container, savedInstanceState);

        unbinder = ButterKnife.bind(this, view);

        // setup toolbar
        setTitle(getString(R.string.requirement_header));



        return view;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, Next on step 1 goes to step 2 and re-renders, while Next on step 3
                // finishes the activity.
                if  (currentIndex == endIndex) {
                    getActivity().finish();}
                else { currentIndex ++;
                    updateRequirementText(currentIndex);
                }

            }
        });
        updateRequirementText(currentIndex );

    }
    /**
     * Any index other than 1 or 2, such as 0 or 4, falls through to the step 3 content.
     */
    void updateRequirementText(int index ){
        if (index ==1 ){
            step_title.setText(getString(R.string.requirement_step_1_title));
            step_desc.setText(getString(R.string.requirement_step_1_desc));
            // The reminder is hidden explicitly, so going back from a step that showed it does not
            // leave it on screen.
            step_reminder.setVisibility(View.GONE);
            imageView_requirement.setImageResource(R.drawable.merchant);
        }else if  (index ==2 ){
            step_title.setText(getString(R.string.requirement_step_2_title));
            step_desc.setText(getString(R.string.requirement_step_2_desc));
            // Shown only on this step. Step 3 hides it again after the 2 to 3 move.
            step_reminder.setVisibility(View.VISIBLE);
            step_reminder.setText(getString(R.string.requirement_step_2_reminder));
            imageView_requirement.setImageResource(R.drawable.epayment);
        }else {
            step_title.setText(getString(R.string.requirement_step_3_title));
            step_desc.setText(getString(R.string.requirement_step_3_desc));
            step_reminder.setVisibility(View.GONE);
            imageView_requirement.setImageResource(R.drawable.mobilepayment);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Nulls the five bound views. They must not be touched after this point.
        unbinder.unbind();
    }

    @Override
    protected String tag() {
        return "reward_requirement";
    }

}
