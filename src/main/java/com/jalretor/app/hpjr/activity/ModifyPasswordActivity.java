/*
 * Lets a signed-in user change the login password by entering the current one and the new one
 * twice. Three text watchers track which fields hold text through originalFilled, newFilled and
 * confirmFilled. They attach the submit button's click listener only when all three are filled,
 * and detach it when any field is emptied. On submit the listener is removed at once, the two new
 * entries are compared and checked with InterestCalculator.isValidPassword, and changePassword
 * posts MD5 hashes of the old and new passwords. The listener is re-attached on error, on success,
 * and when a failure prompt is confirmed. Confirming a success wipes the stored credentials and
 * sends the user to the login screen.
 */
package com.jalretor.app.hpjr.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalretor.app.hpjr.R;
import com.jalretor.app.hpjr.model.ChangePasswordResult;
import com.jalretor.app.hpjr.network.DebugLog;
import com.jalretor.app.hpjr.network.InterestCalculator;
import com.jalretor.app.hpjr.network.Md5Util;
import com.jalretor.app.hpjr.network.RequestSender;
import com.jalretor.app.hpjr.network.SharePrefHelper;
import com.jalretor.app.hpjr.widget.DialogFactory;
import com.lidroid.xutils.http.RequestParams;

/**
 * 修改密码页面
 * 
 */
public class ModifyPasswordActivity extends BaseActivity implements
		View.OnClickListener, View.OnFocusChangeListener, RequestSender.ResponseListener {
	// 忘记原登录密码字样
	private TextView forgotPasswordView;
	// 原登录密码
	private EditText originalPassword;
	// 新登录密码
	private EditText newPassword;
	// 确认登录密码
	private EditText confirmPassword;
	// 原密码输入框里的叉
	private ImageView clearOriginalButton;
	// 新密码输入框里的叉
	private ImageView clearNewButton;
	// 再确认密码输入框里的叉
	private ImageView clearConfirmButton;
	// 原密码眼睛开合
	private ImageView toggleOriginalEye;
	// 新密码眼睛开合
	private ImageView toggleNewEye;
	// 再确认密码眼睛开合
	private ImageView toggleConfirmEye;
	// 原密码是否有输入
	private boolean originalFilled = false;
	// 新密码是否有输入
	private boolean newFilled = false;
	// 确认密码是否有输入
	private boolean confirmFilled = false;
	// 原密码眼睛是否张开
	private boolean originalVisible = false;
	// 新密码眼睛是否张开
	private boolean newVisible = false;
	// 确认密码眼睛是否张开
	private boolean confirmVisible = false;
	// 签按钮
	private Button signButton;

	/**
	 * 改变密码接口
	 */
	private void changePassword(String newPassword) {
		// Sends type 0, the user id from app.userInfo, and MD5 hashes of the current password and
		// the new one. The current password is read straight from its field. A signed-in user is
		// required, since the id comes from app.userInfo.
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", app.userInfo.getAccount()
				.getUserId());
		params.addBodyParameter("type", "0");
		params.addBodyParameter("oldpasswd",
				Md5Util.md5(originalPassword.getText().toString()));
		params.addBodyParameter("newpasswd", Md5Util.md5(newPassword));
		// The reply comes back through this activity's onSuccess or onError, because setListener
		// registered it with httpRequest.
		httpRequest.post("https://api.finance-app.example/mobile/v1/reset/password", params, this);
	}

	@Override
	public void onError(String url, String message) {
		// The submit listener was removed when the request started. It is restored first so the
		// user can retry after a network or server error, and the message is then shown in a
		// prompt.
		signButton.setOnClickListener(ModifyPasswordActivity.this);
		app.dialogBuilder = new DialogFactory.AlertDialogBuilder(
				ModifyPasswordActivity.this);
		app.dialogBuilder.setTitle(R.string.prompt);
		app.dialogBuilder.setMessage(message);
		app.dialogBuilder
				.setPositiveButton(
						R.string.confirm,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
		app.dialogBuilder.create().show();
	}

	@Override
	public void onSuccess(String url, String content) {
		
		DebugLog.debug("content == " + content);
			ChangePasswordResult result = new Gson().fromJson(content, ChangePasswordResult.class);
		// The body is parsed with Gson into ChangePasswordResult. Result code "1" means the
		// password was changed. Any other code shows the server's message and keeps the user on
		// this form.
		if (result.getResultCode().equals("1")) {
			signButton.setOnClickListener(ModifyPasswordActivity.this);
			app.dialogBuilder = new DialogFactory.AlertDialogBuilder(
					ModifyPasswordActivity.this);
			app.dialogBuilder.setTitle(R.string.prompt);
			app.dialogBuilder.setMessage(result.getMsg());
			app.dialogBuilder
					.setPositiveButton(
							R.string.confirm,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Confirming the success prompt clears the saved username and
									// password, sets log_in_to_register, and drops the in-memory
									// user. After that, nothing from the old login remains in
									// these preferences or in app.userInfo.
									SharePrefHelper.put(
											ModifyPasswordActivity.this,
											"username", "");
									SharePrefHelper.put(
											ModifyPasswordActivity.this,
											"password", "");
									SharePrefHelper.put(
											ModifyPasswordActivity.this,
											"log_in_to_register", true);
									app.userInfo = null;
									// Closes the personal centre and main screens through their
									// static instance fields, so both must be set here. It then
									// opens the login screen with the fragment_me extra and closes
									// this one.
									PersonalCenterActivity.mPersonalCenterActivity.finish();
									Intent intent = new Intent(
											ModifyPasswordActivity.this,
											LoginRegisterActivity.class);
									intent.putExtra("fragment_me", "isFlag");
									startActivity(intent);
									MainActivity.instance.finish();
									ModifyPasswordActivity.this.finish();
									dialog.dismiss();

								}
							});
			app.dialogBuilder.create().show();
		} else {
			app.dialogBuilder = new DialogFactory.AlertDialogBuilder(
					ModifyPasswordActivity.this);
			app.dialogBuilder.setTitle(R.string.prompt);
			app.dialogBuilder.setMessage(result.getMsg());
			app.dialogBuilder
					.setPositiveButton(
							R.string.confirm,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// A rejected change leaves the user on the form. Submit works
									// again only after this prompt's confirm button is pressed.
									signButton
											.setOnClickListener(ModifyPasswordActivity.this);
									dialog.dismiss();
								}
							});
			app.dialogBuilder.create().show();
		}
	}

	@Override
	public void findViewById() {
		toggleOriginalEye = (ImageView) findViewById(R.id.image_modify_password_original_password_shut_down_eye);
		toggleNewEye = (ImageView) findViewById(R.id.image_modify_password_new_password_shut_down_eye);
		toggleConfirmEye = (ImageView) findViewById(R.id.image_modify_password_confirm_password_shut_down_eye);
		signButton = (Button) findViewById(R.id.but_modify_password_sign);
		forgotPasswordView = (TextView) findViewById(R.id.tv_forgot_your_original_login_password);
		originalPassword = (EditText) findViewById(R.id.modify_password_original_password);
		newPassword = (EditText) findViewById(R.id.modify_password_new_password);
		confirmPassword = (EditText) findViewById(R.id.modify_password_confirm_password);
		clearOriginalButton = (ImageView) findViewById(R.id.modify_password_original_password_shut_down);
		clearNewButton = (ImageView) findViewById(R.id.modify_password_new_password_shut_down);
		clearConfirmButton = (ImageView) findViewById(R.id.modify_password_confirm_password_shut_down);
	}

	@Override
	public void onClick(View v) {
		// One handler serves the three clear icons, the three eye toggles, the forgot-password
		// link and the submit button, switching on the view id.
		switch (v.getId()) {
		case R.id.modify_password_original_password_shut_down:
			originalPassword.setText("");
			break;
		case R.id.image_modify_password_original_password_shut_down_eye:
			// Eye toggle: if the text is visible, switch back to a masked password input,
			// otherwise show it plainly. The flag is flipped afterwards, and the selection is put
			// at the end of the text so typing continues from there.
			if (originalVisible) {
				toggleOriginalEye.setImageResource(R.drawable.eyes_close);
				originalPassword
						.setInputType(InputType.TYPE_CLASS_TEXT
								| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				Selection.setSelection(originalPassword.getText(),
						originalPassword.getText().length());
				originalVisible = !originalVisible;
			} else {
				toggleOriginalEye.setImageResource(R.drawable.eyes_open);
				originalPassword
						.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				Selection.setSelection(originalPassword.getText(),
						originalPassword.getText().length());
				originalVisible = !originalVisible;
			}
			break;
		case R.id.modify_password_new_password_shut_down:
			newPassword.setText("");
			break;
		case R.id.image_modify_password_new_password_shut_down_eye:
			// Same masking toggle as for the current password, applied to the new password field
			// and its own flag.
			if (newVisible) {
				toggleNewEye.setImageResource(R.drawable.eyes_close);
				newPassword.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				Selection.setSelection(newPassword.getText(),
						newPassword.getText().length());
				newVisible = !newVisible;
			} else {
				toggleNewEye.setImageResource(R.drawable.eyes_open);
				newPassword
						.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				Selection.setSelection(newPassword.getText(),
						newPassword.getText().length());
				newVisible = !newVisible;
			}
			break;
		case R.id.modify_password_confirm_password_shut_down:
			confirmPassword.setText("");
			break;
		case R.id.image_modify_password_confirm_password_shut_down_eye:
			// Same masking toggle again, for the confirmation field.
			if (confirmVisible) {
				toggleConfirmEye.setImageResource(R.drawable.eyes_close);
				confirmPassword
						.setInputType(InputType.TYPE_CLASS_TEXT
								| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				Selection.setSelection(confirmPassword.getText(),
						confirmPassword.getText().length());
				confirmVisible = !confirmVisible;
			} else {
				toggleConfirmEye.setImageResource(R.drawable.eyes_open);
				confirmPassword
						.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				Selection.setSelection(confirmPassword.getText(),
						confirmPassword.getText().length());
				confirmVisible = !confirmVisible;
			}
			break;
		case R.id.tv_forgot_your_original_login_password:
			startActivity(new Intent(this, ForgetPasswordActivity.class));
			 break;
		case R.id.but_modify_password_sign:
			// The listener is removed before validation, so repeated taps can't start a second
			// request. Each branch below, or the response callbacks, puts it back.
			signButton.setOnClickListener(null);
			// The new password must first match the confirmation exactly, then pass
			// isValidPassword. For example, "abc123" against "abc124" shows the mismatch prompt
			// and sends no request.
			if (newPassword
					.getText()
					.toString()
					.equals(confirmPassword.getText().toString())) {
				if(InterestCalculator.isValidPassword(newPassword.getText().toString())&& !newPassword.equals("")){
					// The confirmation text is sent. At this point it is equal to the new
					// password.
					changePassword(confirmPassword.getText().toString());
				}else{
					app.dialogBuilder = new DialogFactory.AlertDialogBuilder(
							ModifyPasswordActivity.this);
					app.dialogBuilder.setTitle(R.string.prompt);
					app.dialogBuilder.setMessage("密码应该是6～20位必须包含有字母和数字，并且无特殊符号");
					app.dialogBuilder.setPositiveButton(R.string.confirm,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialog,
										int which) {
									signButton
											.setOnClickListener(ModifyPasswordActivity.this);
									dialog.dismiss();
								}
							});
					app.dialogBuilder.create().show();
				}

			} else {
				app.dialogBuilder = new DialogFactory.AlertDialogBuilder(
						ModifyPasswordActivity.this);
				app.dialogBuilder.setTitle(R.string.prompt);
				app.dialogBuilder.setMessage("两次密码不一致");
				app.dialogBuilder
						.setPositiveButton(
								R.string.confirm,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog,
											int which) {
										signButton
												.setOnClickListener(ModifyPasswordActivity.this);
										dialog.dismiss();
									}
								});
				app.dialogBuilder.create().show();
			}			
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is set before start() and the title-bar calls, because every view lookup in
		// this class reads from it.
		setContentView(R.layout.modify_password_layout);
		start();
		getBack();
		setBarTitle("修改登入密码");
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// While a field has focus, its hint shows the password rule. When focus leaves, the hint
		// goes back to the field's label.
		switch (v.getId()) {
		case R.id.modify_password_original_password:
			if (hasFocus) {
				originalPassword.setHint("6～20位必须包含有字母和数字");
			} else {
				originalPassword.setHint("原登录密码");
			}
			break;
		case R.id.modify_password_new_password:
			if (hasFocus) {
				newPassword.setHint("6～20位必须包含有字母和数字");
			} else {
				newPassword.setHint("新登录密码");
			}
			break;
		case R.id.modify_password_confirm_password:
			if (hasFocus) {
				confirmPassword.setHint("6～20位必须包含有字母和数字");
			} else {
				confirmPassword.setHint("确认登录密码");
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void setListener() {
		// Clicks and focus changes go to this activity's onClick and onFocusChange, and responses
		// go to onSuccess and onError. The submit button is not registered here; the text watchers
		// attach it once all three fields hold text.
		originalPassword.setOnFocusChangeListener(this);
		newPassword.setOnFocusChangeListener(this);
		confirmPassword.setOnFocusChangeListener(this);
		toggleOriginalEye.setOnClickListener(this);
		toggleNewEye.setOnClickListener(this);
		toggleConfirmEye.setOnClickListener(this);
		httpRequest.setListener(this);
		forgotPasswordView.setOnClickListener(this);
		clearOriginalButton.setOnClickListener(this);
		clearNewButton.setOnClickListener(this);
		clearConfirmButton.setOnClickListener(this);
		originalPassword.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Emptying this field resets the button background, hides its clear icon, clears
				// the flag and detaches submit. Typing enables submit only if the other two flags
				// are already set. For example, with the new and confirm fields filled, the first
				// character typed here turns submit on.
				if (s.toString().equals("")) {
					signButton.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.sign_shape_default));
					clearOriginalButton.setVisibility(View.GONE);
					originalFilled = false;
					signButton.setOnClickListener(null);
				} else {
					if (newFilled && confirmFilled) {
						signButton.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.button_selector));
						signButton.setOnClickListener(ModifyPasswordActivity.this);
					}
					clearOriginalButton.setVisibility(View.VISIBLE);
					originalFilled = true;
				}
			}
		});
		newPassword.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Same rule for the new password field, gated on the current and confirmation
				// flags.
				if (s.toString().equals("")) {
					signButton.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.sign_shape_default));
					clearNewButton.setVisibility(View.GONE);
					signButton.setOnClickListener(null);
					newFilled = false;
				} else {
					if (originalFilled && confirmFilled) {
						signButton.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.button_selector));
						signButton.setOnClickListener(ModifyPasswordActivity.this);
					}
					clearNewButton.setVisibility(View.VISIBLE);
					newFilled = true;
				}
			}
		});
		confirmPassword.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.toString().equals("")) {
					signButton.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.sign_shape_default));
					clearConfirmButton.setVisibility(View.GONE);
					signButton.setOnClickListener(null);
					confirmFilled = false;
				} else {
					// Here the flag is set before the check, unlike the other two watchers. The
					// outcome is the same, because the check reads only the other two flags.
					confirmFilled = true;
					if (originalFilled && newFilled) {
						signButton.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.button_selector));
						signButton.setOnClickListener(ModifyPasswordActivity.this);
					}
					clearConfirmButton.setVisibility(View.VISIBLE);
				}
			}
		});

	}

}
