/*
 * Signs a mall member in by sending credentials to the login API, then registers a push tag for
 * each returned session one after another before closing the host activity. Credentials come from
 * the username and password fields, which are hashed when the Constants flags ask for it. They can
 * also come from values stored for fingerprint login, which signIn(true) reads after the
 * fingerprint overlay reports success. The isApplyTouchToggle flag is flipped by the fp row. It
 * drives how the toggle looks in onRefreshTouch, and whether a second fingerprint prompt saves the
 * credentials once the last push tag call returns. callRegisterPushTag moves to the next session
 * index only inside the previous call's callback, so the finishing steps run once, after the last
 * session.
 */
package com.zendavel.mallsapp.android.fragments.member;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import co.infinum.goldfinger.Goldfinger;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.zendavel.mallsapp.android.Constants;
import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.activities.DetailsActivity;
import com.zendavel.mallsapp.android.activities.OverlayActivity;
import com.zendavel.mallsapp.android.api.UserAPI;
import com.zendavel.mallsapp.android.api.UserAPIService;
import com.zendavel.mallsapp.android.api.models.BaseResponse;
import com.zendavel.mallsapp.android.api.models.System.ActiveSystemParam;
import com.zendavel.mallsapp.android.api.models.user.UserRequestLoginByMall;
import com.zendavel.mallsapp.android.api.models.user.UserRequestRegisterPushTag;
import com.zendavel.mallsapp.android.api.models.user.UserResponseLogin;
import com.zendavel.mallsapp.android.api.models.user.UserResponseLoginByMall;
import com.zendavel.mallsapp.android.base.BaseFragment;
import com.zendavel.mallsapp.android.fragments.DialogOverlayFingerprintFragment;
import com.zendavel.mallsapp.android.helper.CacheHelper;
import com.zendavel.mallsapp.android.helper.CryptoHelper;
import com.zendavel.mallsapp.android.manager.MemberManager;
import com.zendavel.mallsapp.android.uicomponents.UIButton;
import com.zendavel.mallsapp.android.uicomponents.UIEditText;
import com.zendavel.mallsapp.android.uicomponents.UITextView;
import com.zendavel.mallsapp.android.uicomponents.UITextViewLight;
import com.zendavel.mallsapp.android.uiwidgets.UILoadingScreen;
import com.zendavel.mallsapp.android.util.ImageUtil;
import com.zendavel.mallsapp.android.util.PreferenceUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MemberSignInFragment extends BaseFragment {

	/**
	 * Annotation kept only in source and with no elements; the string constants below are the
	 * codes sent as loginIdType.
	 */
	@Retention(RetentionPolicy.SOURCE)
	public @interface LOGIN_TYPE {

	}

	/**
	 * getLoginType returns only "2", so the member-number and phone codes are never sent from this
	 * class.
	 */
	public static final String LOGIN_TYPE_MEMBER_NO 	= "1";
	public static final String LOGIN_TYPE_EMAIL 		= "2";
	public static final String LOGIN_TYPE_PHONE			= "3";

	@BindView(R.id.btnSignIn)
	UIButton btnSignIn;

	@BindView(R.id.btnFP)
	UIButton btnFP;

	@BindView(R.id.btnMemberRegister)
	UIButton btnMemberRegister;

	@BindView(R.id.grpFingerPrintFirstTime)
	Group grpFingerPrintFirstTime;


	@BindView(R.id.lblmember_forget)
	TextView lblmember_forget;

	@BindView(R.id.txtUserName)
    UIEditText txtUserName;

	@BindView(R.id.txtPassword)
	UIEditText txtPassword;

	@BindView(R.id.guideline)                    Guideline guideline;
	@BindView(R.id.guideline2)                   Guideline guideline2;

	@BindView(R.id.imgLogo)						ImageView imgLogo;

	@BindView(R.id.lblPasssword)				UITextView lblPasssword;
	@BindView(R.id.lblLogin)					UITextView lblLogin;

	@BindView(R.id.UITextView4)					UITextView UITextView4;
	@BindView(R.id.guideline8)					Guideline guideline8;
	@BindView(R.id.fp_icon)                     ImageView fpIcon;
	@BindView(R.id.UITextView10)                UITextViewLight UITextView10;
	@BindView(R.id.fp)                          LinearLayout fp;
	@BindView(R.id.fp_icon_bg)                  RelativeLayout fpIconBg;

	/**
	 * onCreateView treats exactly "normal" as the standard sign-in. Any other value, including a
	 * missing argument read as null, selects the Happy Reward title and default email.
	 */
	public static MemberSignInFragment newInstance(String type) {
		MemberSignInFragment memberSignInFragment = new MemberSignInFragment();
		Bundle bundle = new Bundle();
		bundle.putString("type", type);
		memberSignInFragment.setArguments(bundle);

		return memberSignInFragment;
	}

	UserAPIService userAPIService;
	Unbinder unbinder;
	/**
	 * Records the user's opt-in to fingerprint sign-in on this screen. It is flipped by taps on
	 * the fp row and read after login to decide whether to prompt for a fingerprint and store the
	 * credentials.
	 */
	boolean isApplyTouchToggle = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Built once per fragment instance and shared by the login call and every push tag call.
		userAPIService = ((UserAPI) new UserAPI(getContext()).setIsSilent(true)).getAPIService();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// Binding has to come before InitUI and the setText calls, since they all use bound
		// fields; onDestroyView releases the returned Unbinder.
		unbinder = ButterKnife.bind(this, view);

		InitUI();


		if (!"normal".equals(getArguments().getString("type"))) {
			setTitle("Happy Reward");
			txtUserName.setText(Constants.LOGIN_DEFAULT_HAPPYREWARD_EMAIL());
		} else {
			setTitle(getString(R.string.sign_in));
			txtUserName.setText(Constants.LOGIN_DEFAULT_EMAIL());
		}

		// Both variants get the same default password; the register button label comes from the
		// cached system params.
		txtPassword.setText(Constants.LOGIN_DEFAULT_PASSWORD());
		btnMemberRegister.setText(CacheHelper.getCachedSystemParamsWithKey(getContext(), ActiveSystemParam.ASPR_textCreateAccount));

		return view;
	}

	@Override
	protected String tag() {
		return "sign_in";
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		fp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// XOR with true flips the flag (false becomes true, true becomes false), and
				// onRefreshTouch then redraws the toggle.
				isApplyTouchToggle ^= true;
				onRefreshTouch();
			}
		});

		btnSignIn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				signIn(false);
			}
		});

		// First draw, so the fingerprint views match the device's enrolled state and the current
		// flag before any tap.
		onRefreshTouch();

		ImageUtil.imageCenterAspectFitServer(imgLogo, CacheHelper.getCachedSystemParamsWithKey(getContext(), ActiveSystemParam.ASPR_bannerImage));
	}

	/**
	 * With a fingerprint enrolled on the device, btnFP shows when credentials are already stored
	 * and the opt-in row fp shows otherwise; with none enrolled, both are hidden. The icon and its
	 * round background then mirror isApplyTouchToggle.
	 */
	void onRefreshTouch() {
		boolean hasFingerprintEnrolled = new Goldfinger.Builder(getContext()).build().hasEnrolledFingerprint();

		if (hasFingerprintEnrolled) {
			if (PreferenceUtil.getHasTouch(getContext())) {
				fp.setVisibility(View.GONE);
				btnFP.setVisibility(View.VISIBLE);
			} else {
				fp.setVisibility(View.VISIBLE);
				btnFP.setVisibility(View.GONE);
			}
		} else {
			fp.setVisibility(View.GONE);
			btnFP.setVisibility(View.GONE);
		}

		if (isApplyTouchToggle) {
			fpIcon.setVisibility(View.VISIBLE);
			fpIconBg.setBackgroundResource(R.drawable.white_round_bg);
		} else {
			fpIcon.setVisibility(View.INVISIBLE);
			fpIconBg.setBackgroundResource(R.drawable.black_round_border);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unbinder.unbind();
	}

	/**
	 * Runs from onCreateView. The VISIBLE set on btnFP here is replaced when onRefreshTouch runs
	 * in onViewCreated.
	 */
	private void InitUI() {
		grpFingerPrintFirstTime.setVisibility(View.GONE);
		btnFP.setVisibility(View.VISIBLE);
	}

	@OnClick(R.id.how_to_become_member)
	public void onhowToBecomeMember() {
		String url = CacheHelper.getCachedSystemParamsWithKey(getContext(), ActiveSystemParam.ASPR_urlHowToBecomeMember);
		startActivity(DetailsActivity.newWeb(getContext(), getString(R.string.how_to_join_), url, null));
	}

	@OnClick(R.id.how_to_become_officeclub_member)
	public void onhowToBecomeOfficeClubMember() {
		String url = CacheHelper.getCachedSystemParamsWithKey(getContext(), ActiveSystemParam.ASPR_urlHowToBecomeOfficeClueMember);
		startActivity(DetailsActivity.newWeb(getContext(), getString(R.string.how_to_join_office_club), url, null));
	}

	@OnClick(R.id.lblmember_forget)
	public void forgotPwd() {
		startActivity(DetailsActivity.newForgotPassword(getContext()));
	}

    /**
     * hasTouch true uses the stored fingerprint credentials unchanged; false reads the fields. On
     * a non-2xx reply, a body without success or code 17, the member-invalid screen opens.
     * Otherwise caches are cleared, session 0 is saved as the current member, the session key list
     * is stored and the push tag chain starts at index 0.
     */
    public void signIn(boolean hasTouch) {
		final UserRequestLoginByMall data = new UserRequestLoginByMall();
		data.language = PreferenceUtil.getMemberLanguage(getContext());
		data.mallId = PreferenceUtil.getMallId(getContext());
		data.loginIdType = getLoginType();
		data.deviceId = PreferenceUtil.getDeviceId(getContext());
		if (hasTouch) {
			String userName = PreferenceUtil.getTouchUsername(getContext());
			String pwd = PreferenceUtil.getTouchPassword(getContext());
			data.loginID = userName;
			data.password = pwd;
		} else {
			data.loginID = getUserName();
			data.password = getPassword();
		}

		// Stored fingerprint credentials are already hashed
		if (!hasTouch) {
			// SHA-256 is checked first, so if both flags are on only SHA-256 is applied. If
			// neither is on, the typed password is sent as entered.
			if (Constants.VIC_LOGIN_SHOULD_PARSE_PASSWORD_BY_SHA256()) {
				data.password = new CryptoHelper().getSha256Hash(data.password);
			} else if (Constants.VIC_LOGIN_SHOULD_PARSE_PASSWORD_BY_SHA512()) {
				data.password = new CryptoHelper().getSha512Hash(data.password);
			}
		}

		// Captured for the callback, which passes it to callRegisterPushTag; there it decides
		// whether stored fingerprint credentials are compared with this login.
		final boolean touch = hasTouch;

		UILoadingScreen.showLoadingScreen(getFragment(), true);

		userAPIService.loginByMall(data).enqueue(new Callback<BaseResponse<UserResponseLoginByMall>>() {
			@Override
			public void onResponse(Call<BaseResponse<UserResponseLoginByMall>> call, final Response<BaseResponse<UserResponseLoginByMall>> response) {
				UILoadingScreen.killLoadingScreen(getFragment());

				// For a non-2xx reply, the error body is parsed as a BaseResponse to reuse its
				// message. A JSON parse failure or a null message falls back to
				// showMemberInvalid(null).
				if (!response.isSuccessful()) {
					BaseResponse res = null;
					try {
						res = new Gson().fromJson(response.errorBody().charStream(), BaseResponse.class);
					} catch (JsonParseException e) {
						res = null;
					}

					if (res != null && res.message != null) {
						showMemberInvalid(res.getMessage(getContext()));
					} else {
						showMemberInvalid(null);
					}
					return;
				}

				if (!response.body().isSuccess()) {
					showMemberInvalid(response.body().getMessage(getContext()));
					return;
				}

				// A reply with code 17 is treated as a failed sign-in even though isSuccess
				// returned true.
				if (response.body().code == 17) {
					showMemberInvalid(response.body().getMessage(getContext()));
					return;
				}

				CacheHelper.clearAllCaches();

				final UserResponseLoginByMall responseData = response.body().data;
				// Only session 0 becomes the saved member, while push tags are registered for
				// every session in sessionKeyList.
				final UserResponseLogin response0 = responseData.getSelectedSessionByIndex(0);

				MemberManager.getInstance().saveMemberInfo(response0.memberNo, response0.sessionKey, true);
				MemberManager.getInstance().setSessionKeyList(responseData.sessionKeyList);
				// One push tag request is reused for all sessions; only the member number, session
				// key and club change per call.
				final UserRequestRegisterPushTag testData = new UserRequestRegisterPushTag(getContext(), true);
				callRegisterPushTag(0, responseData, testData, data, touch);
				return;
			}

			@Override
			public void onFailure(Call<BaseResponse<UserResponseLoginByMall>> call, Throwable t) {
				UILoadingScreen.killLoadingScreen(getFragment());
				// getString needs the fragment to be attached, so the message is shown only while
				// isAdded is true.
				if (isAdded()) showMemberInvalid(getString(R.string.api_error_message));
			}
		});
	}

	/**
	 * Opens the fingerprint overlay and sets the static callback on
	 * DialogOverlayFingerprintFragment. Only a successful authentication leads to signIn(true), so
	 * a failed attempt leaves the screen unchanged.
	 */
	@OnClick(R.id.btnFP)
	public void useFingerPrint() {
		startActivity(OverlayActivity.newOverlayIntentDialogFingerprint(getContext()));
		DialogOverlayFingerprintFragment.onFingerprintAuthenticationCallback = new DialogOverlayFingerprintFragment.OnFingerprintAuthenticationCallback() {
			@Override
			public void onAuthenticate(boolean isAuthenticated) {
				if (isAuthenticated) {
					signIn(true);
				}
			}
		};
	}

	@OnClick(R.id.btnMemberRegister)
	public void memberRegister() {
		String url = CacheHelper.getCachedSystemParamsWithKey(getContext(), ActiveSystemParam.ASPR_urlCreateAccount);
		String isWebControlBarVisible = CacheHelper.getCachedSystemParamsWithKey(getContext(), ActiveSystemParam.ASPR_webControlBarCreateAccountEnable);
		// "1" opens the page with the web control bar, and any other value opens it without. Line
		// breaks in the title become spaces, so "Create\nAccount" is shown as "Create Account".
		if (isWebControlBarVisible.equals("1")) {
			String title = CacheHelper.getCachedSystemParamsWithKey(getContext(), ActiveSystemParam.ASPR_textCreateAccount);
			startActivity(DetailsActivity.newWeb(getContext(), title.replaceAll("(\r\n|\n)", " "), url, null));
		} else {
			String title = CacheHelper.getCachedSystemParamsWithKey(getContext(), ActiveSystemParam.ASPR_textCreateAccount);
			startActivity(DetailsActivity.newWebWithoutControlBar(getContext(), title.replaceAll("(\r\n|\n)", " "), url, null));
		}
	}

	// Registers the push tag for each session in turn and finishes after the last one
	public void callRegisterPushTag(final int index, final UserResponseLoginByMall responseData, final UserRequestRegisterPushTag testData, final UserRequestLoginByMall data, final Boolean touch) {
		// Each call registers the tag under the session at this index, using its member number,
		// session key and club.
		final UserResponseLogin response0 = responseData.getSelectedSessionByIndex(index);

		userAPIService.registerPushTag(testData, testData.tag, testData.platformId, testData.isActive, testData.mallId, testData.lang, response0.memberNo, response0.sessionKey, response0.memberClub).enqueue(new Callback<BaseResponse<String>>() {
			@Override
			public void onResponse(Call<BaseResponse<String>> call, Response<BaseResponse<String>> resp) {
				// With three sessions, the calls for indices 0 and 1 start the next call, and the
				// call for index 2 finishes because 2 + 1 equals 3.
				if ((index + 1) == responseData.sessionKeyList.size()) {
					// When the user opted in, a second fingerprint prompt runs. On success it
					// stores loginID and password exactly as sent, already hashed when hashing
					// applied, which is why signIn(true) skips hashing. The activity finishes
					// whether or not the prompt succeeds.
					if (isApplyTouchToggle) {
						startActivity(OverlayActivity.newOverlayIntentDialogFingerprint(getContext()));
						DialogOverlayFingerprintFragment.onFingerprintAuthenticationCallback = new DialogOverlayFingerprintFragment.OnFingerprintAuthenticationCallback() {
							@Override
							public void onAuthenticate(boolean isAuthenticated) {
								if (isAuthenticated) {
									PreferenceUtil.setTouch(getContext(), data.loginID, data.password);
								}

								getBaseActivity().setSignOutButton();
								getBaseActivity().finish();

								// AsyncTask.execute runs this on a background executor. Clearing
								// the one-time callback after next() keeps a later sign-in from
								// running it again.
								AsyncTask.execute(new Runnable() {
									@Override
									public void run() {
										if (DetailsActivity.memberSignInOneTimeCallback == null)
											return;
										DetailsActivity.memberSignInOneTimeCallback.next();
										DetailsActivity.memberSignInOneTimeCallback = null;
									}
								});
							}
						};
					} else {
						final boolean finalTouch = touch;
						// Runs only for logins typed into the fields. data.password holds the
						// hashed form when hashing applied, so it is compared with the stored
						// value in the same form.
						if (!finalTouch) {
							String touchUsername = PreferenceUtil.getTouchUsername(getContext());
							String touchPassword = PreferenceUtil.getTouchPassword(getContext());

							// Drop stored fingerprint credentials that belong to another login
							if (touchUsername != null && touchPassword != null && (!touchUsername.equals(data.loginID) || !touchPassword.equals(data.password))) {
								PreferenceUtil.removeTouch(getContext());
								new Goldfinger.Builder(getContext()).build().cancel();
							}
						}

						getBaseActivity().setSignOutButton();
						getBaseActivity().finish();

						AsyncTask.execute(new Runnable() {
							@Override
							public void run() {
								if (DetailsActivity.memberSignInOneTimeCallback == null)
									return;
								DetailsActivity.memberSignInOneTimeCallback.next();
								DetailsActivity.memberSignInOneTimeCallback = null;
							}
						});
					}
				} else {
					callRegisterPushTag(index + 1, responseData, testData, data, touch);
				}
			}

			@Override
			public void onFailure(Call<BaseResponse<String>> call, Throwable t) {
				// onResponse never reads resp, so passing null reaches the same last-index check
				// as a normal reply.
				UILoadingScreen.killLoadingScreen(getFragment());
				// Push tag registration does not block sign-in; carry on with the next session
				onResponse(call, null);
			}
		});
	}

	/**
	 * message may be null when the server gave none.
	 */
	private void showMemberInvalid(String message) {

		startActivity(DetailsActivity.newMemberInvalid(getContext(), message));
	}

	private String getUserName() {

		return txtUserName.getText().toString();
	}

	private String getPassword() {

		return txtPassword.getText().toString();
	}

	/**
	 * Returns the email code whatever was typed into the username field.
	 */
	private String getLoginType() {

		return LOGIN_TYPE_EMAIL;
	}

    @Override
    public int getLayoutID() {

        return R.layout.fragment_member_sign_in;
    }
}
