/*
 * Shows a shop's menu images in a horizontal, swipeable carousel with left and right arrow buttons
 * and a "current  /  total" page label. newInstance puts the shop in the arguments bundle.
 * onCreateView binds the views, reads the shop back and fills imageUrls from its display menu.
 * onViewCreated wires the arrows, builds the adapter over that same list and registers a page
 * callback that keeps the label current. onDestroyView unregisters the callback before unbinding,
 * because unbinding sets viewpager2 to null.
 */
package com.zendavel.mallsapp.android.fragments.dining;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.adapters.DiningMenuImageCarouselRecyclerViewAdapter;
import com.zendavel.mallsapp.android.api.models.shops.Shop;
import com.zendavel.mallsapp.android.fragments.base.BaseDetailsFragment;
import com.zendavel.mallsapp.android.uicomponents.UITextView;

import java.util.ArrayList;

public class DiningMenuFragment extends BaseDetailsFragment {
    Unbinder unbinder;
    
    @BindView(R.id.viewpager2)
    ViewPager2 viewpager2;
    DiningMenuImageCarouselRecyclerViewAdapter adapter;
    ViewPager2.OnPageChangeCallback onPageChangeCallback;
    
    @BindView(R.id.arrow_left)
    public ImageView arrowLeft;
    @BindView(R.id.arrow_right)
    public ImageView arrowRight;
    @BindView(R.id.lbl)
    public UITextView lbl;
    Shop.ShopDetail shop;
    
    /**
     * The shop goes into the arguments bundle under the key "shop", the same key onCreateView
     * reads, so Android can restore it when it recreates the fragment.
     */
    public static DiningMenuFragment newInstance(Shop.ShopDetail shop){
        DiningMenuFragment fragment = new DiningMenuFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("shop", shop);
        fragment.setArguments(bundle);
        return fragment;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding must run before any bound field below is used; the Unbinder is kept so
        // onDestroyView can release the views.
        unbinder = ButterKnife.bind(this, view);

        viewpager2.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        setTitle(getString(R.string.menu));
        shop = (Shop.ShopDetail)getArguments().getSerializable("shop");
        // imageUrls is a field that outlives the view, so it is cleared before refilling;
        // otherwise a recreated view would list every image twice.
        imageUrls.clear();
        // When the shop should not display a menu, the list stays empty and the label reads "0  /
        // 0".
        if (shop.shouldDisplayMenu()){
            imageUrls.addAll(shop.getDisplayMenu());
        }
        return view;
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        arrowLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    int toPage = viewpager2.getCurrentItem()-1;
                    // Clamped to 0, so pressing left on the first page stays on page 0; the label
                    // is then updated by the page callback, not here.
                    if(toPage<0) toPage = 0;
                    if(imageUrls.size()>toPage){
                        viewpager2.setCurrentItem(toPage, true);
                    }
                }catch (Exception e){
                    
                }
            }
        });
    
        arrowRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    int toPage = viewpager2.getCurrentItem()+1;
                    // Moves only when the next index exists: with 3 images on page 2, toPage 3 is
                    // not below 3, so nothing happens.
                    if(imageUrls.size()>toPage){
                        viewpager2.setCurrentItem(toPage, true);
                    }
                    refreshLabel();
                }catch (Exception e){
                    
                }
            }
        });
        
        
        
        // The label is refreshed on every scroll frame as well as on selection, so it follows
        // finger swipes as well as arrow taps.
        onPageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                refreshLabel();
            }
    
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                refreshLabel();
            }
    
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        };
        // The adapter gets the same list instance that onCreateView filled, so it must be created
        // after that fill.
        adapter = new DiningMenuImageCarouselRecyclerViewAdapter(getActivity(), imageUrls);
        viewpager2.setAdapter(adapter);
        viewpager2.registerOnPageChangeCallback(onPageChangeCallback);
        refreshLabel();
    }
    
    ArrayList<String> imageUrls = new ArrayList<>();
    
    /**
     * Shows a one-based page number over the total: current item 0 with 4 images gives "1  /  4",
     * and an empty list gives "0  /  0".
     */
    void refreshLabel(){
        int index = viewpager2.getCurrentItem();
        if(index>=0){
            lbl.setText((imageUrls.isEmpty() ? 0 : index+1)+"  /  "+imageUrls.size());
        }
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Must come before unbind, because unbind sets viewpager2 to null.
        viewpager2.unregisterOnPageChangeCallback(onPageChangeCallback);
        unbinder.unbind();
    }
    
    @Override
    protected String tag() {
        return "dining_menu";
    }
        
    @Override
    public int getLayoutID() {
        return R.layout.fragment_dinings_menu;
    }

}
