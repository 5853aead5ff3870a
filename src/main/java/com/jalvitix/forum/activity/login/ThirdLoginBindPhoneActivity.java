/*
 * Runs the phone step of a third-party login: the user types a phone number, requests an SMS code,
 * then submits the phone and code for server verification. init reads the third-party identity
 * (unionId, openId, platform type, username) from the launching intent. A successful verify
 * forwards those values plus the phone to ThirdLoginFillUserInfoActivity, while the bind-account
 * link forwards them to BindAccountActivity instead. The SMS button's look and clickability come
 * from setSmsBtnStatus, which is driven by the phone length and by a 60-second CountDownTimer that
 * freezes the button state while it runs.
 */
package com.jalvitix.forum.activity.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.okhttp.Request;
import com.jalvitix.forum.R;
import com.jalvitix.forum.activity.WebviewActivity;
import com.jalvitix.forum.api.LoginApi;
import com.jalvitix.forum.base.BaseActivity;
import com.jalvitix.forum.common.QfResultCallback;
import com.jalvitix.forum.entity.ResultEntity;
import com.jalvitix.forum.entity.login.VerifyCodeEntiry;
import com.jalvitix.forum.util.LogUtils;
import com.jalvitix.forum.util.StringUtils;
import com.jalvitix.forum.wedgit.Custom2btnDialog;
import com.jalvitix.forum.wedgit.WarningView;

public class ThirdLoginBindPhoneActivity extends BaseActivity {
	@Bind(R.id.title)
	TextView mTitleTextView;
	@Bind(R.id.phone)
	EditText mPhoneEditText;
	@Bind(R.id.sms_code)
	EditText mSmsEditText;
	@Bind(R.id.sms)
	Button mSmsButton;
	@Bind(R.id.warningview)
	WarningView mWarningView;
	@Bind(R.id.rl_check)
	RelativeLayout rl_check;
	@Bind(R.id.imv_check)
	ImageView imv_check;
	@Bind(R.id.et_check)
	EditText et_check;
	@Bind(R.id.tv_bind_tip)
	TextView tv_bind_tip;
	@Bind(R.id.ll_bind_acount)
	LinearLayout ll_bind_account;

	/**
	 * Status codes passed to setSmsBtnStatus; any other value leaves the button unchanged.
	 */
	private static final int SMSBTN_STATUS_UNCLICKABLE = 1;
	private static final int SMSBTN_STATUS_CLICKABLE = 2;
	private static final int SMSBTN_STATUS_COUNTDOWN = 3;
	/**
	 * Countdown length in seconds; countDown multiplies it by 1000 to get the timer's total
	 * milliseconds.
	 */
	private static final int COUNTDOWNTIME = 60;

	public static final String KEY_PHONE = "phone";
	/**
	 * Exact length a trimmed phone number must have to enable the SMS button; next() checks the
	 * same length using a literal 11.
	 */
	private static final int PHONE_DIGIT = 11;

	/**
	 * Non-null only while a countdown runs; setSmsBtnStatus treats a non-null timer as a lock and
	 * ignores every status change.
	 */
	private CountDownTimer mCountDownTimer;
	private String mUnionId;
	private String mOpenId;
	private String mThirdPlatType;
	private String mUsername;

	private LoginApi<VerifyCodeEntiry> api;
	private LoginApi<ResultEntity> registApi;

	@Override
	protected void init(Bundle savedInstanceState) {
		// ButterKnife.bind needs the layout already set, and initView uses the bound fields, so
		// this order must be kept.
		setContentView(R.layout.activity_regist_identify_phone);
		setSlidrCanBack();
		ButterKnife.bind(this);
		initView();
		// The identity extras are read after initView, which does not use them; only the click
		// handlers read them later.
		mUnionId = getIntent().getStringExtra("third_login_unionId");
		LogUtils.e("ThirdLoginBindPhoneActivity", "init===>>mUnionId: " + mUnionId);
		mUsername = getIntent().getStringExtra("third_login_username");
		mThirdPlatType = getIntent().getStringExtra("third_login_type");
		mOpenId = getIntent().getStringExtra("third_login_open_id");
	}

	private void initView() {
		ll_bind_account.setVisibility(View.VISIBLE);
		tv_bind_tip.setText("已有" + mContext.getString(R.string.app_name) + "帐号");
		rl_check.setVisibility(View.GONE);//默认先隐藏，不显示
		mTitleTextView.setText(R.string.regist);
		setSmsBtnStatus(SMSBTN_STATUS_UNCLICKABLE);
		mPhoneEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Typing the eleventh character makes the button clickable, and deleting one digit
				// (11 → 10) makes it unclickable again. During a countdown both calls are no-ops.
				if (s.toString().trim().length() == PHONE_DIGIT) {
					setSmsBtnStatus(SMSBTN_STATUS_CLICKABLE);

				} else {
					setSmsBtnStatus(SMSBTN_STATUS_UNCLICKABLE);

				}
			}
		});
		api = new LoginApi<>();
		registApi = new LoginApi<>();
	}

	private void getSmsCodeClosedImageVerify() {
		final String phone = mPhoneEditText.getText().toString().trim();
		// The check-code text is sent as typed, without the trimming applied to the phone.
		String authCode = et_check.getText().toString();

		registApi.sendTelMsg(phone, authCode, new QfResultCallback<ResultEntity>() {
			@Override
			public void onBefore(Request request) {
				super.onBefore(request);
			}

			@Override
			public void onAfter() {
				super.onAfter();
			}

			@Override
			public void onError(Request request, Exception e) {
				super.onError(request, e);
				Toast.makeText(mContext, "网络请求失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onResponse(ResultEntity response) {
				super.onResponse(response);
				int retCode = response.getRet();
				// A ret of 0 means the code was sent, so the button enters the countdown state and
				// stays locked for 60 seconds. Any other ret shows the server text in the warning
				// view.
				if (retCode == 0) {
					setSmsBtnStatus(SMSBTN_STATUS_COUNTDOWN);
				} else {
					String failMsg = response.getText();
					mWarningView.warning(failMsg);
					// phone number already registered
					if (retCode == 705) {
						String findPassword = getResources().getString(R.string.has_find_password);
						final Custom2btnDialog dia = new Custom2btnDialog(mContext, R.style.DialogTheme);
						dia.showInfo("该手机已被注册", "找回密码", "重新填写");
						// Clearing the phone field fires the text watcher, which sets the SMS
						// button back to unclickable unless a countdown is running.
						dia.getCancelButton().setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								mPhoneEditText.setText("");
								dia.dismiss();
							}
						});
						// The recovery button is hidden unless the has_find_password string
						// resource is exactly "true". Its listener is still attached, but a GONE
						// view cannot be tapped.
						if (!findPassword.equals("true")) {
							dia.getOkButton().setVisibility(View.GONE);
						}
						dia.getOkButton().setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Bundle forgetBundle = new Bundle();
								forgetBundle.putString("url", mContext.getResources().getString(R.string.find_password_url));
								Intent forgetIntent = new Intent(mContext, WebviewActivity.class);
								forgetIntent.putExtras(forgetBundle);
								startActivity(forgetIntent);
								dia.dismiss();
							}
						});
					}
				}
			}
		});
	}

	private void setSmsBtnStatus(int status) {
		try {
			// While a timer exists every request is dropped, COUNTDOWN included. This means a
			// second timer cannot start and text edits cannot re-enable the button mid-countdown.
			if (mCountDownTimer != null) {
				return;
			}
			switch (status) {
				case SMSBTN_STATUS_UNCLICKABLE:
					mSmsButton.setClickable(false);
					mSmsButton.setBackgroundResource(R.drawable.btn_sms_unclick);
					mSmsButton.setTextColor(ContextCompat.getColor(this, R.color.color_BBBBBB));
					mSmsButton.setText(R.string.get_sms_code);
					break;
				case SMSBTN_STATUS_CLICKABLE:
					mSmsButton.setClickable(true);
					mSmsButton.setBackgroundResource(R.drawable.selector_btn_login_confirm);
					mSmsButton.setTextColor(Color.WHITE);
					mSmsButton.setText(R.string.get_sms_code);
					break;
				case SMSBTN_STATUS_COUNTDOWN:
					mSmsButton.setClickable(false);
					mSmsButton.setBackgroundResource(R.drawable.btn_sms_pressed);
					mSmsButton.setTextColor(Color.WHITE);
					// Shows the full count at once, before the timer's first tick rewrites the
					// text.
					mSmsButton.setText("(" + COUNTDOWNTIME + ")重新发送");
					countDown();
					break;
				default:
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void countDown() {
		// 60 × 1000 = 60000 ms in total, with a tick every 1000 ms. Each tick shows the remaining
		// whole seconds, found by integer division of the milliseconds left.
		mCountDownTimer = new CountDownTimer(COUNTDOWNTIME * 1000L, 1000L) {
			@Override
			public void onTick(long millisUntilFinished) {
				mSmsButton.setText("(" + millisUntilFinished / 1000L + ")重新发送");
			}

			@Override
			public void onFinish() {
				// The timer is cleared before calling setSmsBtnStatus because the non-null guard
				// would otherwise drop the re-enable. The button becomes clickable whatever the
				// phone field holds.
				mCountDownTimer = null;
				setSmsBtnStatus(SMSBTN_STATUS_CLICKABLE);
			}
		};
		mCountDownTimer.start();
	}

	private void next() {
		final String phone = mPhoneEditText.getText().toString().trim();
		String smsCode = mSmsEditText.getText().toString().trim();
		// Checks run in order and stop at the first failure: empty phone, then wrong length, then
		// empty SMS code. Only when all three pass is the code sent for verification.
		if (StringUtils.isEmpty(phone)) {
			mWarningView.warning(getResources().getString(R.string.input_phone));
		} else if (phone.length() != 11) {
			mWarningView.warning(getString(R.string.mobile_num_no_full));
		} else if (StringUtils.isEmpty(smsCode)) {
			mWarningView.warning(getResources().getString(R.string.input_sms_code));
		} else {
			registApi.verify_code(phone, smsCode, new QfResultCallback<ResultEntity>() {
				@Override
				public void onBefore(Request request) {
					super.onBefore(request);
				}

				@Override
				public void onAfter() {
					super.onAfter();
				}

				@Override
				public void onError(Request request, Exception e) {
					super.onError(request, e);
					LogUtils.i("verify_code", "" + e.getMessage());
				}

				@Override
				public void onResponse(ResultEntity response) {
					super.onResponse(response);
					int retCode = response.getRet();
					// On success the phone and the four third-party values go to the next step,
					// and this screen finishes so that back does not return here. Server failures
					// show the response text as a toast; network errors are only logged.
					if (retCode == 0) {
						Intent intent = new Intent(mContext, ThirdLoginFillUserInfoActivity.class);
						intent.putExtra(KEY_PHONE, phone);
						intent.putExtra("third_login_unionId", mUnionId);
						intent.putExtra("third_login_open_id", mOpenId);
						intent.putExtra("third_login_type", mThirdPlatType);
						intent.putExtra("third_login_username", mUsername);
						mContext.startActivity(intent);
						finish();
					} else {
						Toast.makeText(mContext, response.getText(), Toast.LENGTH_SHORT).show();
					}
				}
			});
		}

	}

	@Override
	protected void setAppTheme() {
		setActivityTheme();
	}

	@OnClick({R.id.rl_finish, R.id.next, R.id.tv_bind_account})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.rl_finish:
				finish();
				break;
			case R.id.sms:
				getSmsCodeClosedImageVerify();
				break;
			case R.id.next:
				next();
				break;
			case R.id.tv_bind_account:
				Intent bindAccountIntent = new Intent(mContext, BindAccountActivity.class);
				LogUtils.e("ThirdLoginBindPhoneActivity", "tv_bind_account===>>>mUnionId: " + mUnionId);
				bindAccountIntent.putExtra("third_login_username", mUsername);
				bindAccountIntent.putExtra("third_login_unionId", mUnionId);
				bindAccountIntent.putExtra("third_login_open_id", mOpenId);
				bindAccountIntent.putExtra("third_login_type", mThirdPlatType);
				// finish() only schedules this activity to close, so the startActivity call after
				// it still runs with the identity extras set above.
				finish();
				mContext.startActivity(bindAccountIntent);
				break;
			default:
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels a running countdown so its tick and finish callbacks stop updating this
		// activity's button after it is destroyed.
		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
		}
	}

	@Override
	public void onBackPressed() {
		// Back only finishes this screen, the same as tapping rl_finish.
		finish();
	}

}
