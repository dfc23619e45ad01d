/*
 * Shows a screen for an invalid member, with an optional message passed in the arguments and a
 * try-again button. The message replaces the text of textView16 only when it is not null;
 * otherwise the layout's own text stays. Try again simply goes back through the activity's back
 * handling. Views are bound in onCreateView and unbound in onDestroyView.
 */
package com.zendavel.mallsapp.android.fragments.member;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.base.BaseFragment;
import com.zendavel.mallsapp.android.uicomponents.UITextViewLight;

public class MemberInvalidFragment extends BaseFragment {

    @BindView(R.id.guideline12)
    Guideline guideline12;
    @BindView(R.id.textView16)
    UITextViewLight textView16;
    @BindView(R.id.textView17)
    UITextViewLight textView17;
    @BindView(R.id.guideline13)
    Guideline guideline13;
    @BindView(R.id.guideline14)
    Guideline guideline14;
    @BindView(R.id.guideline15)
    Guideline guideline15;
    @BindView(R.id.guideline16)
    Guideline guideline16;
    @BindView(R.id.guideline17)
    Guideline guideline17;
    @BindView(R.id.btnTryAgain)
    Button btnTryAgain;

    Unbinder unbinder;

    /**
     * The message goes into the arguments under "message"; onCreateView reads it there, so the
     * fragment needs arguments from this factory.
     */
    public static MemberInvalidFragment newInstance(String message) {
        MemberInvalidFragment fragment = new MemberInvalidFragment();
        Bundle args = new Bundle();
        args.putString("message", message);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The fragment tag is a localized string resource, so it can differ between languages.
     */
    @Override
    protected String tag() {
        return getString(R.string.member_intvalid);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Binding has to happen before initUI and the text update, which both use bound fields.
        unbinder = ButterKnife.bind(this, view);

        setTitle(getString(R.string.invalid));

        initUI();

        // A null message leaves the layout's default text in place.
        if (getArguments().getString("message") != null) {
            textView16.setText(getArguments().getString("message"));
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * The try-again button does not retry anything itself; it sends the user back to the previous
     * screen.
     */
    private void initUI() {
        btnTryAgain.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getBaseActivity().onBackPressed();
            }
        });
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_member_invalid;
    }
}
