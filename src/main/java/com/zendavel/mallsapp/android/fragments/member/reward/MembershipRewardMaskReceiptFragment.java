/*
 * Lets the user draw on or zoom a receipt image loaded from the Uri passed in the arguments, then
 * hands the edited bitmap to a static callback. onCreate reads the Uri. onCreateView binds the
 * views, puts a new EditorDrawView in the container and calls setupBtn to wire everything. The
 * image loads only after the container's first layout pass, so real width and height can be given
 * to the editor. Button taps push a mode into a LiveData that drives the editor, and the editor's
 * listener calls enable or dim the undo button.
 */
package com.zendavel.mallsapp.android.fragments.member.reward;

import android.graphics.Bitmap;
import android.graphics.Path;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.MutableLiveData;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.base.BaseFragment;
import com.zendavel.mallsapp.android.uicomponents.UIButton;
import com.zendavel.mallsapp.android.uiwidgets.EditorDrawView;

import java.util.ArrayList;

public class MembershipRewardMaskReceiptFragment extends BaseFragment implements EditorDrawView.EditorDrawViewListener {
    @BindView(R.id.editorContainer)
    FrameLayout editorContainer;
    @BindView(R.id.btnZoom)
    UIButton btnZoom;
    @BindView(R.id.btnEdit)
    UIButton btnEdit;
    @BindView(R.id.btnUndo)
    UIButton btnUndo;
    @BindView(R.id.tvClear)
    UIButton tvClear;
    @BindView(R.id.tvDone)
    UIButton tvDone;

    Unbinder unbinder;


    /**
     * Stored by newInstance under the key "Uri" and read back in onCreate, so the fragment should
     * be created through newInstance.
     */
    private Uri bitmapUri;

    /**
     * Filled from the container's measured size in loadImage; both stay 0 until the first layout
     * pass has run.
     */
    private int editorW = 0;
    private int editorH = 0;

    private EditorDrawView editorDrawView;
    /**
     * Created with no initial value, so the observer in setupBtn does not fire until the edit or
     * zoom button sets one.
     */
    MutableLiveData<Integer> mode = new MutableLiveData<>();

    Boolean Zoom = true;
    Boolean Undo = false , Edit = false;

    /**
     * Puts the Uri in the arguments Bundle so it is still available when the fragment is recreated
     * from its arguments.
     */
    public static MembershipRewardMaskReceiptFragment newInstance(Uri bitmapUri) {
        MembershipRewardMaskReceiptFragment fragment = new MembershipRewardMaskReceiptFragment();
        Bundle extras = new Bundle();
        extras.putParcelable("Uri", bitmapUri);
        fragment.setArguments(extras);
        return fragment;
    }
    public interface OnClickDoneBtnCallback {
        void onClick(Bitmap bitmap);
    }

    /**
     * Static, so every instance of this fragment shares one callback. The Done button does nothing
     * while it is null.
     */
    public static OnClickDoneBtnCallback OnClickDoneBtnCallback;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, with its Uri and editor reference, across configuration changes.
        setRetainInstance(true);
        getToolbar().setBackgroundResource(R.color.happyRewardPurple);

        Bundle argument = getArguments();
        bitmapUri = argument.getParcelable("Uri");
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_mask_receipt;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        unbinder = ButterKnife.bind(this, view);


        // setup toolbar
        setTitle("");
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.drawable.icon_backw);
        }

        // A new editor is built each time the view is created. Emptying the container first means
        // only this editor sits at index 0.
        editorDrawView = new EditorDrawView(activity);

        editorContainer.removeAllViews();

        editorContainer.addView(editorDrawView, 0);

        // Must run after ButterKnife.bind, because setupBtn uses the bound views.
        setupBtn();

        return view;
    }

    @Override
    protected String tag() {
        return "mask_receipt";
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields through the generated binding. Unbinding a second time
        // throws.
        unbinder.unbind();
    }

    /**
     * Registers this fragment as the editor listener, schedules the one-time image load, wires the
     * five buttons and observes the mode.
     */
    private void setupBtn() {
        editorDrawView.setEditorDrawViewListener(this);

        // load the image once the container has been measured
        editorContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                loadImage();
                // Removing the listener right after the first call makes the image load once, not
                // on every later layout.
                editorContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetBtn();
                btnEdit.setBackgroundResource(R.color.md_light_blue_800);
                mode.setValue(1001);

            }
        });
        btnUndo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When nothing can be undone, the tap leaves the highlight and the editor
                // unchanged.
                if (editorDrawView.canUndo()) {
                    resetBtn();
                    btnUndo.setBackgroundResource(R.color.md_light_blue_800);
                    editorDrawView.undo();
                }
            }
        });
        btnZoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetBtn();
                btnZoom.setBackgroundResource(R.color.md_light_blue_800);
                mode.setValue(1002);

            }
        });
        tvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editorDrawView.clear();
                // After clearing there is nothing to undo, so the undo button is disabled and
                // dimmed just as the editor's restore callback would do.
                onRestoreView();
            }
        });
        tvDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OnClickDoneBtnCallback != null) {
                    Bitmap bitmap =  editorDrawView.getEditedBitmap();
                    // The host activity is finished before the callback runs. With no callback
                    // set, the screen stays open.
                    getActivity().finish();
                    OnClickDoneBtnCallback.onClick (bitmap);
                }
            }
        });


        // 1001 = draw mode, 1002 = zoom mode
        mode.observe(getViewLifecycleOwner(), integer -> {
            // Only the button whose code matches is activated: 1001 activates edit and 1002
            // activates zoom. Tied to the view lifecycle, the observer stops when the view is
            // destroyed.
            btnEdit.setActivated(integer == 1001);
            btnZoom.setActivated(integer == 1002);
            editorDrawView.changeMode(integer);
        });


    }

    private void save() {

    }

    /**
     * Gives the editor the Uri, an empty list of paths and the container size. If loading throws,
     * Done is disabled so the callback cannot be reached, and a short toast is shown.
     */
    private void loadImage() {
        editorW = editorContainer.getWidth();
        editorH = editorContainer.getHeight();

        try {
            editorDrawView.setBitmap(bitmapUri, new ArrayList<Path>(), editorW, editorH);
        } catch (Exception e) {
            e.printStackTrace();
            tvDone.setEnabled(false);
            Toast.makeText(getContext(), "Unable to load image", Toast.LENGTH_SHORT).show();
        }
    }

    private void undo() {
        if (editorDrawView.canUndo()) {
            editorDrawView.undo();
        }
    }

    /**
     * Clears the highlight and sets white text on edit, undo and zoom. Each click handler calls
     * this first, then highlights its own button.
     */
    void resetBtn() {
        btnEdit.setBackgroundResource(R.color.TRANSPARENT);

        btnUndo.setBackgroundResource(R.color.TRANSPARENT);
        btnZoom.setBackgroundResource(R.color.TRANSPARENT);

        btnEdit.setTextColor(getContext().getResources().getColor(R.color.ts_white));

        btnUndo.setTextColor(getContext().getResources().getColor(R.color.ts_white));
        btnZoom.setTextColor(getContext().getResources().getColor(R.color.ts_white));
    }

    @Override
    public void onEditorDraw() {
        btnUndo.setEnabled(true);
        btnUndo.setAlpha(1.0f);
    }

    @Override
    public void onRestoreView() {
        btnUndo.setEnabled(false);
        btnUndo.setAlpha(0.5f);
    }

    public void revert() {

    }
}
