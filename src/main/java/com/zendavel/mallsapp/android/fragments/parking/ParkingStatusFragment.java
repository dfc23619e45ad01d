/*
 * Shows the parked car's status for the current mall. It loads the saved plate and card number and
 * sends them, with a digest, to the carpark car-location service. It then fills the bound licence,
 * arrival, duration, location and photo views from the asynchronous reply.
 */
package com.zendavel.mallsapp.android.fragments.parking;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zendavel.mallsapp.android.Constants;
import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.api.CarparkAPI;
import com.zendavel.mallsapp.android.api.models.carpark.CarparkCarLocation;
import com.zendavel.mallsapp.android.api.models.carpark.CarparkDataSource;
import com.zendavel.mallsapp.android.fragments.base.BaseDetailsFragment;
import com.zendavel.mallsapp.android.helper.CryptoHelper;
import com.zendavel.mallsapp.android.uicomponents.UIAspectRatioImageView;
import com.zendavel.mallsapp.android.uicomponents.UITextView;
import com.zendavel.mallsapp.android.util.ImageUtil;
import com.zendavel.mallsapp.android.util.PreferenceUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ParkingStatusFragment extends BaseDetailsFragment {

  Unbinder unbinder;

  @BindView(R.id.licence) UITextView licence;
  @BindView(R.id.arrivalTime) UITextView arrivalTime;
  @BindView(R.id.duration) UITextView duration;
  @BindView(R.id.car_location) UITextView carLocation;
  @BindView(R.id.thumb) UIAspectRatioImageView thumb;


  public ParkingStatusFragment() {
    // Required empty public constructor
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View view = super.onCreateView(inflater, container, savedInstanceState);

    // Binding must happen before the request below is queued, because the callback writes straight
    // into these fields.
    unbinder = ButterKnife.bind(this, view);

    setTitle(getString(R.string.your_parking_status));

    // A ten-character card number is rewritten with a hyphen after its sixth character, e.g.
    // 1234567890 becomes 123456-7890, and that hyphenated form is what gets sent and digested
    // below.
    CarparkDataSource form = CarparkDataSource.Load(getContext());

    //format card no
    if (form.cardNo.length() == 10)
      form.cardNo = String.format("%s-%s", form.cardNo.substring(0, 6), form.cardNo.substring(6, form.cardNo.length()));

    // No request is made unless both plate and card number are non-empty; the views then keep
    // their layout defaults.
    if (form.carPlate.length() > 0 && form.cardNo.length() > 0) {

      //API
      CarparkAPI carparkAPI=new CarparkAPI(getContext());

      String mallID = PreferenceUtil.getMallId(getContext());
      String carBrand = form.carPlate;
      String cardNo = form.cardNo;
      String pin = "000000";
      // The digest is CryptoHelper.md5 of plate, card number, pin and the API key constant joined
      // by ampersands, then upper-cased, so any change to the card formatting above also changes
      // the digest.
      String digEncoded= new CryptoHelper().md5(carBrand + "&" + cardNo + "&" + pin + "&" + Constants.CARPARK_API_SECRETKEY()).toUpperCase();
      carparkAPI.getAPIService().carLocation(mallID, carBrand, cardNo, pin, digEncoded).enqueue(new Callback<CarparkCarLocation>() {
        @Override
        public void onResponse(Call<CarparkCarLocation> call, Response<CarparkCarLocation> response) {
          // The reply arrives asynchronously, so updates are skipped once the fragment is no
          // longer added to an activity.
          if (!isAdded()) return;

          licence.setText(form.carPlate);

          if (response != null && response.body() != null) {
            // Only a result code of "0" fills the details; any other code hides the photo with
            // INVISIBLE, which keeps its space, and leaves the text views unchanged.
            if (response.body().resCode.equals("0")) {
              arrivalTime.setText(response.body().entryTime);
              duration.setText(response.body().getDuration(getContext()));
              carLocation.setText(response.body().getCarLocation(getContext()));

              ImageUtil.imageCenterAspectFitServer(thumb, response.body().carImage);
              thumb.setVisibility(View.VISIBLE);
            } else {
              thumb.setVisibility(View.INVISIBLE);
            }
          }
        }

        // Network failures are ignored, so the screen keeps whatever the views already show.
        @Override
        public void onFailure(Call<CarparkCarLocation> call, Throwable throwable) {
        }
      });
    }


    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Clears the bound view fields; the generated binding throws if this is called a second time.
    unbinder.unbind();
  }

  @Override
  public int getLayoutID() { return R.layout.fragment_parking_status; }

  @Override
  protected String tag() {
    return "parking_status";
  }
}
