/*
 * Robolectric UI tests that drive the app through its screens by clicking views, typing into text
 * fields and waiting on the local BackendServer. They then check dialog and toast texts, the next
 * started activity, the application's userInfo and saved preferences. Accounts are made with
 * Ui.registered or Ui.savedUser before Ui.startApp, and lockedWith writes preferences so the app
 * opens on the gesture lock. Several tests end by checking that requests to a path were not sent
 * over plain http.
 */
package com.jalretor.app.hpjr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.Gson;
import com.jalretor.app.hpjr.activity.EvaluationResults;
import com.jalretor.app.hpjr.activity.GestureEditActivity;
import com.jalretor.app.hpjr.activity.GestureVerifyActivity;
import com.jalretor.app.hpjr.activity.LoginRegisterActivity;
import com.jalretor.app.hpjr.activity.MainActivity;
import com.jalretor.app.hpjr.activity.PersonalCenterActivity;
import com.jalretor.app.hpjr.application.MyApplication;
import com.jalretor.app.hpjr.model.RegisteredData;
import com.jalretor.app.hpjr.network.Md5Util;
import com.jalretor.app.hpjr.network.SharePrefHelper;
import com.jalretor.app.hpjr.widget.CustomSwitch;
import com.jalretor.app.hpjr.widget.QuestRadioGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import stub.BackendServer;

/**
 * Jobs A1–A8: log in, register, forgot and change password, gesture lock, real-name verification,
 * personal centre, risk questionnaire.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest
{
    /**
     * The application, cast so the tests can read userInfo to see who is logged in.
     */
    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

    @Test
    public void a1_logIn_wrongPasswordShowsServerMessage()
    {
        String phone = Ui.newPhone();
        // The account exists on the server before the app starts, so only the password is wrong in
        // the first attempt.
        Ui.registered(phone, "abc123");
        // The me tab opens the login screen when nobody is logged in.
        Activity login = Ui.next(click(Ui.startApp(), R.id.ll_me));
        type(login, R.id.inputUser, phone);
        type(login, R.id.inputPwd, "abc124");
        click(login, R.id.but_sign);
        assertEquals("密码错误", dialogMessage());
        // A refused login leaves no user in the application.
        assertNull(app.userInfo);
        ok();
        click(login, R.id.image_sign_in_eye);
        assertEquals(0x90, ((TextView) login.findViewById(R.id.inputPwd)).getInputType());
        // After the eye icon has changed the field's input type, this icon clears the password
        // field.
        click(login, R.id.image_pwd);
        assertEquals("", text(login, R.id.inputPwd));

        // the password first, then the user name typed anew
        type(login, R.id.inputPwd, "abc123");
        type(login, R.id.inputUser, "");
        type(login, R.id.inputUser, phone);
        // The account typed afresh into the user field is used, and a successful login opens the
        // main screen.
        assertTrue(nextAfter(click(login, R.id.but_sign)) instanceof MainActivity);
        // The login screen finishes, and preferences hold the phone and the MD5 of the password,
        // not the plain text.
        assertTrue(login.isFinishing());
        assertEquals(phone, app.userInfo.getAccount().getMobile());
        assertEquals(phone, SharePrefHelper.get(app, "username", ""));
        assertEquals(Md5Util.md5("abc123"), SharePrefHelper.get(app, "password", ""));
        assertSentOverTls("login");
    }

    @Test
    public void a2_register_codePasswordReferrer_successScreenLogsIn()
    {
        String referrer = Ui.newPhone();
        Ui.registered(referrer, "abc123");
        String phone = Ui.newPhone();
        Activity login = Ui.next(click(Ui.startApp(), R.id.ll_me));
        Activity step1 = Ui.next(click(login, R.id.but_register));
        // A seven-digit number is refused by a dialog before any code is requested.
        type(step1, R.id.et_phone_inputUser, "1234567");
        click(step1, R.id.but_sms_verification);
        assertEquals("输入有误，请从新输入", dialogMessage());
        ok();
        type(step1, R.id.et_phone_inputUser, phone);
        Activity step2 = nextAfter(click(step1, R.id.but_sms_verification));
        // Opening the code step takes a wake lock, which is checked further down to be released
        // when that step pauses.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

        click(step2, R.id.get_password);
        // The SMS code arrives asynchronously, so the test waits for the toast and then reads the
        // code the server issued for this phone.
        assertTrue(Ui.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast())));
        type(step2, R.id.et_phone_inputCodes, BackendServer.lastSmsCode(phone));
        type(step2, R.id.ed_input_password, "abc123");
        type(step2, R.id.ed_again_input_password, "abc124");
        type(step2, R.id.et_recommend, Ui.newPhone());
        // Checks on submit come in a fixed order: terms checkbox, matching passwords, then the
        // server's referrer check, here against an unregistered number.
        click(step2, R.id.but_completed_registration);
        assertEquals("请先阅读并同意《服务条款协议》", ShadowToast.getTextOfLatestToast());
        click(step2, R.id.checkbox);
        click(step2, R.id.but_completed_registration);
        assertEquals("两次密码不相同，请重新输入", dialogMessage());
        ok();
        type(step2, R.id.ed_again_input_password, "abc123");
        click(step2, R.id.but_completed_registration);
        assertEquals("推荐人有误", dialogMessage());
        ok();
        type(step2, R.id.ed_input_password, "");
        type(step2, R.id.ed_again_input_password, "");
        type(step2, R.id.et_recommend, referrer);
        // With both password fields empty the submit button has no click listener, so it takes no
        // clicks until they are filled again.
        assertFalse(step2.findViewById(R.id.but_completed_registration).hasOnClickListeners());
        type(step2, R.id.ed_input_password, "abc123");
        type(step2, R.id.ed_again_input_password, "abc123");
        Activity success = nextAfter(click(step2, R.id.but_completed_registration));
        // The step is paused by hand so the test can see the wake lock released.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(step2);
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());

        click(success, R.id.but_ok_success);
        // The success screen's button logs the new account in and closes itself; the result is
        // then checked in userInfo and preferences.
        assertTrue(Ui.waitFor(success::isFinishing));
        assertEquals(phone, app.userInfo.getAccount().getMobile());
        assertEquals(phone, SharePrefHelper.get(app, "username", ""));
        assertEquals(Md5Util.md5("abc123"), SharePrefHelper.get(app, "password", ""));
        assertTrue(Ui.next(success) instanceof MainActivity);
        assertSentOverTls("regedit");
        assertSentOverTls("login");
    }

    @Test
    public void a3_forgotPassword_newPasswordLogsIn()
    {
        String phone = Ui.newPhone();
        Ui.registered(phone, "abc123");
        Activity login = Ui.next(click(Ui.startApp(), R.id.ll_me));
        Activity forget = Ui.next(click(login, R.id.tv_forget_password));
        // A short number is refused with a toast, not a dialog, and no code is requested.
        type(forget, R.id.et_phone_input_number, "1391234");
        click(forget, R.id.go_get_password);
        assertEquals("手机号有问题", ShadowToast.getTextOfLatestToast());
        type(forget, R.id.et_phone_input_number, phone);
        click(forget, R.id.go_get_password);
        // Waits until the server has issued a code for this phone before typing a wrong one.
        assertTrue(Ui.waitFor(() -> BackendServer.lastSmsCode(phone) != null));
        type(forget, R.id.ed_input_codes, "x");
        click(forget, R.id.go_set_password_n);
        assertEquals("验证码错误", dialogMessage());
        ok();
        type(forget, R.id.ed_input_codes, BackendServer.lastSmsCode(phone));
        // A correct code leads to the new-password screen.
        Activity three = nextAfter(click(forget, R.id.go_set_password_n));

        type(three, R.id.et_new_password, "new456");
        type(three, R.id.et_confirm_new_password, "new456");
        Activity again = nextAfter(click(three, R.id.but_complete_password));
        // After the reset the app returns to the login screen, where the new password has to work.
        assertTrue(again instanceof LoginRegisterActivity);
        assertTrue(logIn(again, phone, "new456") instanceof MainActivity);
        assertEquals(phone, app.userInfo.getAccount().getMobile());
    }

    @Test
    public void a4_changePassword_mismatchAndWeakRefused_thenLoggedOut()
    {
        String phone = Ui.newPhone();
        // After Ui.savedUser the personal centre opens straight from the main screen, with no
        // login.
        Ui.savedUser(phone, "abc123", "samplelender");
        Activity center = personalCentre(Ui.startApp());
        Activity modify = Ui.next(click(center, R.id.rl_personal_centers));
        type(modify, R.id.modify_password_original_password, "abc123");
        type(modify, R.id.modify_password_new_password, "new456");
        type(modify, R.id.modify_password_confirm_password, "new457");
        click(modify, R.id.but_modify_password_sign);
        assertEquals("两次密码不一致", dialogMessage());
        ok();
        // Six letters with no digit fail the local password rule shown in the dialog.
        type(modify, R.id.modify_password_new_password, "abcdef");
        type(modify, R.id.modify_password_confirm_password, "abcdef");
        click(modify, R.id.but_modify_password_sign);
        assertEquals("密码应该是6～20位必须包含有字母和数字，并且无特殊符号", dialogMessage());
        ok();

        type(modify, R.id.modify_password_new_password, "new456");
        type(modify, R.id.modify_password_confirm_password, "new456");
        // The active network is kept so it can be restored after simulating no connection.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network the app shows its offline message instead of sending the change.
        shadowOf(cm).setActiveNetworkInfo(null);
        click(modify, R.id.but_modify_password_sign);
        assertTrue(dialogMessage().contains("当前网络不可用"));
        ok();
        shadowOf(cm).setActiveNetworkInfo(network);
        click(modify, R.id.but_modify_password_sign);
        assertEquals("密码修改成功", dialogMessage());
        ok();
        // A successful change logs the user out, clears the saved user name and leaves the app on
        // the login screen.
        assertTrue(Ui.next(modify) instanceof LoginRegisterActivity);
        assertNull(app.userInfo);
        assertEquals("", SharePrefHelper.get(app, "username", "x"));
        // A direct server login with the hash of the new password must give a reply containing r
        // equal to 1.
        assertTrue(Ui.send("login", "mobile", phone, "passwd", Md5Util.md5("new456")).contains("\"r\":\"1\""));
        assertSentOverTls("reset/password");
    }

    @Test
    public void a5_gestureLock_enableDrawConfirm_thenVerify()
    {
        Ui.savedUser(Ui.newPhone(), "abc123", "samplelender");
        Activity center = personalCentre(Ui.startApp());
        // a drag that a scrolling parent takes over leaves the switch as it was
        CustomSwitch gestureSwitch = ((PersonalCenterActivity) center).mCustomSwitch;
        gestureSwitch.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        gestureSwitch.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 1000, 1, 0));
        assertFalse(gestureSwitch.isChecked());
        // Turning the lock on first asks for the account password, checked here as empty, wrong
        // and then right.
        Activity check = Ui.next(click(center, R.id.rl_gestures_switch));
        click(check, R.id.confirm_btn_s);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(check, R.id.et_s, "abc124");
        click(check, R.id.confirm_btn_s);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        type(check, R.id.et_s, "abc123");
        Activity edit = Ui.next(click(check, R.id.confirm_btn_s));
        ViewGroup editPad = edit.findViewById(R.id.gesture_container);
        // Ui.draw traces the digits as points on the pad; three points are below the minimum of
        // four.
        Ui.draw(editPad, "147");
        assertEquals("最少链接4个点, 请重新输入", text(edit, R.id.text_tip));
        // The pattern is drawn twice, and a matching second drawing finishes the editor.
        Ui.draw(editPad, "14789");
        assertEquals("请再次绘制解锁图案", text(edit, R.id.text_tip));
        Ui.draw(editPad, "14789");
        assertTrue(edit.isFinishing());

        // With the lock on, a fresh start opens the verify screen first.
        Activity verify = Ui.next(Ui.startApp());
        assertTrue(verify instanceof GestureVerifyActivity);
        ViewGroup pad = verify.findViewById(R.id.gesture_container);
        Ui.draw(pad, "12369");
        // One wrong pattern leaves four attempts.
        assertEquals("手势密码错误，还可输入4次", text(verify, R.id.text_tip));
        Ui.draw(pad, "14789");
        assertEquals("密码正确", ShadowToast.getTextOfLatestToast());
        assertTrue(verify.isFinishing());
    }

    /** Failed attempts are kept when the lock screen opens again: the last one goes to the login. */
    @Test
    public void a5_gestureAttemptsLeftKeptOnReopening()
    {
        Ui.savedUser(Ui.newPhone(), "abc123", "samplelender");
        // Writes the preferences a finished gesture setup leaves, skipping the drawing flow.
        lockedWith("14789");
        Activity verify = Ui.next(Ui.startApp());
        // Four wrong patterns count the remaining attempts down from 4 to 1 on one screen.
        for (int left = 4; left > 0; left--)
        {
            Ui.draw(verify.findViewById(R.id.gesture_container), "12369");
            assertEquals("手势密码错误，还可输入" + left + "次", text(verify, R.id.text_tip));
        }
        // A new verify screen after restarting still carries the count, so the fifth wrong pattern
        // shows 0 and leads to login.
        verify = Ui.next(Ui.startApp());
        Ui.draw(verify.findViewById(R.id.gesture_container), "12369");
        assertEquals("手势密码错误，还可输入0次", text(verify, R.id.text_tip));
        assertTrue(Ui.next(verify) instanceof LoginRegisterActivity);
    }

    /** Forgot gesture: log in again and set a new one; other account: log in with the lock off. */
    @Test
    public void a5_gestureForgotOrOtherAccount_backToLogin()
    {
        String phone = Ui.newPhone();
        Ui.savedUser(phone, "abc123", "samplelender");
        lockedWith("14789");
        Activity verify = Ui.next(Ui.startApp());
        click(verify, R.id.text_forget_gesture);
        assertEquals("忘记手势密码，需重新登录", dialogMessage());
        ok();
        // After a forgotten pattern, logging in with the password opens the gesture editor instead
        // of the main screen.
        Activity edit = logIn(Ui.next(verify), phone, "abc123");
        assertTrue(edit instanceof GestureEditActivity);
        Ui.draw(edit.findViewById(R.id.gesture_container), "1236");
        Ui.draw(edit.findViewById(R.id.gesture_container), "1236");
        assertTrue(Ui.next(edit) instanceof MainActivity);
        // The new pattern is stored as its digit string.
        assertEquals("1236", SharePrefHelper.get(app, "Gesture_Password", ""));

        verify = Ui.next(Ui.startApp());
        // The other-account link goes to login, and logging in from there reaches the main screen
        // with the lock switched off.
        Activity login = Ui.next(click(verify, R.id.text_other_account));
        assertEquals(MainActivity.class, logIn(login, phone, "abc123").getClass());
        assertEquals(false, SharePrefHelper.get(app, "isSwitch", true));
    }

    @Test
    public void a6_realNameThenBankCard()
    {
        String phone = Ui.newPhone();
        Ui.savedUser(phone, "abc123", "samplelender");
        Activity center = personalCentre(Ui.startApp());
        // An uncertified account shows the go-verify label, and the same view opens the real-name
        // screen.
        assertEquals("去实名", text(center, R.id.tv_real_name));
        Activity name = Ui.next(click(center, R.id.tv_real_name));
        click(name, R.id.but_next);
        // An empty name is refused first; then an ID number that fails the app's check is refused,
        // and one that passes leads to the bank card screen.
        assertEquals("输入的名字有误", ShadowToast.getTextOfLatestToast());
        type(name, R.id.et_name, "张三");
        type(name, R.id.et_id_card, "440304199202293012");
        click(name, R.id.but_next);
        assertEquals("无效身份证号", ShadowToast.getTextOfLatestToast());
        type(name, R.id.et_id_card, "440304199202293011");
        Activity card = nextAfter(click(name, R.id.but_next));

        click(card, R.id.il_bank);
        // Picks the item at index 10 of the bank list dialog, whose name then shows in the bank
        // field.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(10);
        assertEquals("招商银行", text(card, R.id.tv_bank));
        click(card, R.id.but_two_next);
        assertEquals("请选择开户行地址", ShadowToast.getTextOfLatestToast());
        click(card, R.id.rl_province_city);
        // Confirms the address popup with its default first province and first city, which fills
        // the city field.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.address_popup_confirm).performClick();
        assertTrue(text(card, R.id.tv_city).length() > 0);
        type(card, R.id.et_input_card, "6225880212345678");
        // The confirmation differs in its last digit, so the mismatch is refused.
        type(card, R.id.et_bankcardnumber_confirm, "6225880212345679");
        click(card, R.id.but_two_next);
        assertEquals("请确认两次银行卡号是否相同", ShadowToast.getTextOfLatestToast());
        type(card, R.id.et_bankcardnumber_confirm, "6225880212345678");
        assertTrue(nextAfter(click(card, R.id.but_two_next)) instanceof MainActivity);
        // Logs in directly against the server to read back the saved name and card.
        RegisteredData user = login(phone, "abc123");
        assertEquals("张三", user.getAccount().getName());
        assertEquals("6225880212345678", user.getAccount().getBankCard());
        assertSentOverTls("user/certification");
    }

    @Test
    public void a7_personalCentre_showsPhoneNameCard_signOut()
    {
        String phone = Ui.newPhone();
        Ui.registered(phone, "abc123");
        String id = login(phone, "abc123").getAccount().getUserId();
        // Certifies the account on the server before the app starts, so the personal centre shows
        // its details.
        Ui.certify(id, "李四", "510107197803124560", "6225880287654321");
        Activity login = Ui.next(click(Ui.startApp(), R.id.ll_me));
        Activity center = personalCentre((MainActivity) logIn(login, phone, "abc123"));
        assertEquals(phone, text(center, R.id.tv_phone_numbers));
        // The real-name row shows the name followed by the ID number in parentheses.
        assertEquals("李四(510107197803124560)", text(center, R.id.tv_real_name));
        assertEquals("6225880287654321", text(center, R.id.tv_bank_card));

        // Signing out asks for confirmation, then returns to login and clears userInfo and the
        // saved user name.
        click(center, R.id.button_sign_out);
        assertEquals(app.getString(R.string.exit_app), dialogMessage());
        ok();
        assertTrue(Ui.next(center) instanceof LoginRegisterActivity);
        assertNull(app.userInfo);
        assertEquals("", SharePrefHelper.get(app, "username", "x"));
    }

    @Test
    public void a8_riskQuestionnaire_scoreAndType_unansweredRefused()
    {
        Ui.savedUser(Ui.newPhone(), "abc123", "samplelender");
        MainActivity main = Ui.startApp();
        click(main, R.id.ll_me);
        Activity settings = Ui.next(click(main, R.id.rl_stting));
        Activity risk = Ui.next(click(settings, R.id.rl_evaluation));
        ViewGroup questions = risk.findViewById(R.id.ll);
        int answered = 0;
        for (int i = 0; i < questions.getChildCount(); i++)
        {
            // answered counts question groups, so only the first nine groups get their fourth
            // child clicked and the rest stay unanswered.
            if (questions.getChildAt(i) instanceof QuestRadioGroup && answered++ < 9)
            {
                ((ViewGroup) questions.getChildAt(i)).getChildAt(3).performClick();
            }
        }
        click(risk, R.id.but_risk);
        assertEquals("请确保全部内容填写完整", ShadowToast.getTextOfLatestToast());
        // A refused questionnaire starts no activity.
        assertNull(shadowOf(risk).peekNextStartedActivity());

        ((ViewGroup) questions.getChildAt(questions.getChildCount() - 2)).getChildAt(3).performClick();
        // Clicking the fourth child of the container's second-to-last child completes the answers,
        // and submitting opens the results with score 30.
        Activity result = Ui.next(click(risk, R.id.but_risk));
        assertTrue(result instanceof EvaluationResults);
        assertEquals("30", text(result, R.id.textview_fraction));
        assertTrue(text(result, R.id.textview_type).contains("积极型"));
        assertSentOverTls("question/surveyInterface");
    }

    // ---------------------------------------------------------------- helpers

    private static Activity click(Activity activity, int id)
    {
        // Returns the same activity so a click can be passed straight to Ui.next or nextAfter.
        activity.findViewById(id).performClick();
        Ui.waitFor(() -> true);
        return activity;
    }

    private static void type(Activity activity, int id, String text)
    {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id)
    {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The next screen the activity starts, once a reply has made it start one. */
    private static Activity nextAfter(Activity activity)
    {
        // Fails the test if no activity start is recorded within Ui.waitFor's wait, instead of
        // handing Ui.next nothing.
        assertTrue(Ui.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        return Ui.next(activity);
    }

    /** The message of the app's prompt dialog, once one shows. */
    private static String dialogMessage()
    {
        // Waits for a dialog that is showing, not merely created, then reads the app's message
        // view by its id.
        assertTrue(Ui.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString();
    }

    /** Taps the prompt dialog's confirm button. */
    private static void ok()
    {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.confirm_btn).performClick();
        // Waits for the dialog to close, so a later dialogMessage cannot pick up this one as the
        // latest showing dialog.
        Ui.waitFor(() -> !dialog.isShowing());
    }

    /** From the main screen: the me tab, then the personal centre. */
    private static Activity personalCentre(MainActivity main)
    {
        click(main, R.id.ll_me);
        return Ui.next(click(main, R.id.rl_personal_center));
    }

    /** Logs in on the login screen and returns the screen it goes on to. */
    private static Activity logIn(Activity login, String phone, String password)
    {
        type(login, R.id.inputUser, phone);
        type(login, R.id.inputPwd, password);
        return nextAfter(click(login, R.id.but_sign));
    }

    private static RegisteredData login(String phone, String password)
    {
        // Skips the UI and logs in against the server with the MD5 of the password, the same form
        // the app stores, then parses the reply.
        return new Gson().fromJson(Ui.send("login", "mobile", phone, "passwd", Md5Util.md5(password)), RegisteredData.class);
    }

    /** None of the app's calls to this path reached the stand-in over plain http. */
    private static void assertSentOverTls(String path)
    {
        // The set of plain-http paths is also the failure message, so a failure lists them.
        assertFalse(BackendServer.cleartextPaths(), BackendServer.cleartextPaths().contains(path));
    }

    /** The saved state of a gesture lock that is on, as GestureEditActivity leaves it. */
    private void lockedWith(String pattern)
    {
        SharePrefHelper.put(app, "Gesture_Password", pattern);
        SharePrefHelper.put(app, "isSwitch", true);
        SharePrefHelper.put(app, "isGestureUnlockState", true);
        SharePrefHelper.put(app, "isAstudio", true);
    }
}
