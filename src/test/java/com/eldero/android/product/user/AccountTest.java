/*
 * Robolectric tests that drive the account screens against the stub server: phone and email
 * registration, sign-in, a refused password, reset by code, QQ sign-in, account cancellation, and
 * the form checks that run before any request. Each test builds a screen, fills fields with type,
 * clicks, then uses next to follow the intent that screen started and build the following one.
 * Asynchronous answers are awaited with TestSupport.waitFor, bounded by 10000. The signed-in user
 * is read back through UserModel.getLoginUser. Verification codes come from the stub's log through
 * codeFor, so the stub must have logged a send before the code is read.
 */
package com.eldero.android.product.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldero.android.platform.util.PrefsUtil;
import com.eldero.android.product.R;
import com.eldero.android.product.TestSupport;
import com.eldero.android.product.application.MyApplication;
import com.eldero.android.product.base.cancellation.UserCancellationMainActivity;
import com.eldero.android.product.base.cancellation.UserCancellationMsgActivity;
import com.eldero.android.product.base.user.activity.UserCommonLogin;
import com.eldero.android.product.base.user.activity.UserCommonRegister;
import com.eldero.android.product.base.user.activity.UserCommonUpdatePass;
import com.eldero.android.product.base.user.activity.UserGroupLogin;
import com.eldero.android.product.base.user.activity.UserPhoneLogin;
import com.eldero.android.product.base.user.activity.UserPhoneRegisterOne;
import com.eldero.android.product.base.user.activity.UserPhoneRegisterTwo;
import com.eldero.android.product.base.user.mvp.UserInfo;
import com.eldero.android.product.base.user.mvp.UserModel;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.xutils.x;

/** Accounts against the stub server: each test uses its own login ids, as the stub keeps its users per JVM. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Runs before every test, so no test starts with a user saved by the one before.
     */
    @Before
    public void startStubWithNobodySignedIn() throws Exception {
        TestSupport.startStub();
        // xUtils keeps its database open from one test to the next.
        x.getDb(MyApplication.daoConfig).delete(UserInfo.class);
    }

    @Test
    public void registerByPhoneWithTheLoggedCodeThenSignOutAndSignIn() throws Exception {
        PrefsUtil.put("login_type", "1");
        UserPhoneLogin login = Robolectric.buildActivity(UserPhoneLogin.class).setup().get();
        // next asserts that this click started UserPhoneRegisterOne, then builds that screen from
        // the same intent.
        login.findViewById(R.id.user_register_txt).performClick();
        UserPhoneRegisterOne one = next(login, UserPhoneRegisterOne.class);
        type(one, R.id.user_register_phone, "13800000001");
        one.findViewById(R.id.user_sendcode_btn).performClick();
        // Step one closes only once the send-code request has been answered, which is what makes
        // the logged code readable by codeFor below; reading earlier could return null.
        assertTrue(TestSupport.waitFor(one::isFinishing, 10000));
        UserPhoneRegisterTwo two = next(one, UserPhoneRegisterTwo.class);
        type(two, R.id.user_register_code, codeFor("13800000001"));
        type(two, R.id.user_register_password, "secret1");
        type(two, R.id.user_register_confirm_password, "secret1");
        two.findViewById(R.id.user_register_submit).performClick();

        // Registration signs in and closes the sign-in screen through ListenerHub.
        assertTrue(TestSupport.waitFor(two::isFinishing, 10000));
        // Registration also closes the sign-in screen it came from, not just its own step.
        assertTrue(login.isFinishing());
        UserInfo user = new UserModel().getLoginUser();
        assertEquals("13800000001", user.getLoginid());

        // Signs out with the saved user's own type; afterwards getLoginUser has no user to return.
        new UserModel().logoutPlatform(user.getType());
        assertNull(new UserModel().getLoginUser());

        // A fresh screen, so this sign-in uses only the phone number and password chosen at
        // registration.
        UserPhoneLogin again = Robolectric.buildActivity(UserPhoneLogin.class).setup().get();
        type(again, R.id.user_login_account, "13800000001");
        type(again, R.id.user_login_password, "secret1");
        again.findViewById(R.id.user_login_btn).performClick();
        assertTrue(TestSupport.waitFor(again::isFinishing, 10000));
        assertEquals("13800000001", new UserModel().getLoginUser().getLoginid());
    }

    @Test
    public void wrongPasswordIsRefusedThenResetByCodeSignsInWithTheNewOne() throws Exception {
        PrefsUtil.put("login_type", "2");
        // registerByEmail leaves the user signed in, so it is signed out first; "0" is the type
        // the stale email user below is given too.
        registerByEmail("reset@example.com", "first1");
        new UserModel().logoutPlatform("0");

        UserCommonLogin login = Robolectric.buildActivity(UserCommonLogin.class).setup().get();
        type(login, R.id.user_login_account, "reset@example.com");
        type(login, R.id.user_login_password, "wrong1");
        login.findViewById(R.id.user_login_btn).performClick();
        // A refused sign-in leaves the screen open, so the wait is on the latest toast text rather
        // than on finishing.
        assertTrue(TestSupport.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(login.isFinishing());

        login.findViewById(R.id.user_updatepass_txt).performClick();
        UserCommonUpdatePass reset = next(login, UserCommonUpdatePass.class);
        reset.findViewById(R.id.sendcode_btn).performClick();
        // The countdown starts once the stub has sent (and logged) the code.
        assertTrue(TestSupport.waitFor(() -> reset.sendCodeButton.getText().toString().contains("秒"), 10000));
        // The code is read only after the countdown shows, which the wait above guarantees.
        type(reset, R.id.user_register_code, codeFor("reset@example.com"));
        type(reset, R.id.user_register_password, "second2");
        type(reset, R.id.user_register_password1, "second2");
        reset.findViewById(R.id.user_register_submit).performClick();

        // The reset signs in with the new password (login.do checks it) and closes the sign-in screen.
        assertTrue(TestSupport.waitFor(reset::isFinishing, 10000));
        // The reset screen also closes the sign-in screen it was opened from.
        assertTrue(login.isFinishing());
        assertEquals("reset@example.com", new UserModel().getLoginUser().getLoginid());
    }

    @Test
    public void qqSignInThroughTheStandInRegistersAndSavesTheUser() {
        PrefsUtil.put("login_type", "4");
        UserGroupLogin login = Robolectric.buildActivity(UserGroupLogin.class).setup().get();
        // The QQ button is found by its text, since the test uses no id for it.
        viewWithText(login, "QQ").performClick();
        // The stub Platform completes authorize at once with "QQ" as user id and nickname, so the
        // app's own post-sign-in path saves the user.
        assertTrue(TestSupport.waitFor(login::isFinishing, 10000));
        UserInfo user = new UserModel().getLoginUser();
        assertEquals("QQ", user.getLoginid());
        assertEquals("QQ", user.getName());
        // The saved type for a QQ user is "2", the type passed to logoutPlatform below.
        assertEquals("2", user.getType());

        new UserModel().logoutPlatform("2");
        assertNull(new UserModel().getLoginUser());
    }

    @Test
    public void deleteTheAccountThenSignInFails() throws Exception {
        PrefsUtil.put("login_type", "2");
        registerByEmail("gone@example.com", "gone12");
        UserCancellationMainActivity screen = Robolectric.buildActivity(UserCancellationMainActivity.class).setup().get();

        // The agree text carries a ClickableSpan; the first span overlapping characters 24 to 34
        // is clicked directly, as performClick on the TextView would not reach it.
        TextView agree = screen.findViewById(R.id.tv_cancellation_agree);
        ((Spanned) agree.getText()).getSpans(24, 34, ClickableSpan.class)[0].onClick(agree);
        // Only the assertion in next matters here; the built screen is not used.
        next(screen, UserCancellationMsgActivity.class);

        // The cancel button opens a confirm dialog, and its tv_sure sends the request.
        screen.findViewById(R.id.btn_user_cancellation).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_sure).performClick();
        // The answer shows a second dialog, told apart from the first by identity; its tv_sure
        // closes the screen.
        assertTrue(TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != confirm, 10000));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        assertTrue(screen.isFinishing());
        assertNull(new UserModel().getLoginUser());

        UserCommonLogin login = Robolectric.buildActivity(UserCommonLogin.class).setup().get();
        type(login, R.id.user_login_account, "gone@example.com");
        type(login, R.id.user_login_password, "gone12");
        login.findViewById(R.id.user_login_btn).performClick();
        // The deleted account is refused at sign-in with an account-missing toast.
        assertTrue(TestSupport.waitFor(() -> "账号不存在".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(login.isFinishing());

        // still signed in here while the server has no such account: the cancellation is refused and says so
        UserInfo stale = new UserInfo();
        // Saving a UserInfo by hand makes the app believe it is signed in as an account the server
        // no longer has.
        stale.setLoginid("gone@example.com");
        stale.setType("0");
        new UserModel().saveUser(stale);
        UserCancellationMainActivity again = Robolectric.buildActivity(UserCancellationMainActivity.class).setup().get();
        again.findViewById(R.id.btn_user_cancellation).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        assertTrue(TestSupport.waitFor(() -> "注销失败".equals(ShadowToast.getTextOfLatestToast()), 10000));
    }

    @Test
    public void formsCheckTheirFieldsBeforeAnyRequest() {
        UserCommonRegister register = Robolectric.buildActivity(UserCommonRegister.class).setup().get();
        type(register, R.id.user_register_email, "someone@example.com");
        type(register, R.id.user_register_nickname, "abc");
        // "abc" is three characters; the email is valid and the passwords still empty, so nickname
        // length is checked before the passwords.
        assertToastOnClick(register, R.id.user_register_submit, "常用昵称不少于4个字符");
        // An emoji as a surrogate pair between four letters is six chars long, so it passes the
        // length check.
        type(register, R.id.user_register_nickname, "ab\uD83D\uDE00cd");
        type(register, R.id.user_register_password, "secret1");
        type(register, R.id.user_register_confirm_password, "secret2");
        // The mismatch toast comes before the emoji toast, so passwords are compared before the
        // nickname is scanned for emoji.
        assertToastOnClick(register, R.id.user_register_submit, "两次输入的密码不一样");
        type(register, R.id.user_register_confirm_password, "secret1");
        assertToastOnClick(register, R.id.user_register_submit, "昵称不能带有表情");
        type(register, R.id.user_register_nickname, "abcd");
        type(register, R.id.user_register_email, "not-an-email");
        // With every other field valid, only the email format is left to fail.
        assertToastOnClick(register, R.id.user_register_submit, register.getString(R.string.user_email_error));

        UserPhoneLogin phone = Robolectric.buildActivity(UserPhoneLogin.class).setup().get();
        type(phone, R.id.user_login_account, "1380000");
        type(phone, R.id.user_login_password, "secret1");
        // A number this short keeps the sign-in button disabled even with a password filled in.
        assertFalse(phone.findViewById(R.id.user_login_btn).isEnabled());
        // The reset link checks the same number and answers with the phone error toast instead of
        // opening a screen.
        assertToastOnClick(phone, R.id.user_updatepass_txt, phone.getString(R.string.user_phone_error));

        Intent intent = new Intent().putExtra("loginEmail", "someone@example.com");
        UserCommonUpdatePass reset = Robolectric.buildActivity(UserCommonUpdatePass.class, intent).setup().get();
        // The loginEmail extra fills the account, so an empty code is the first thing refused.
        assertToastOnClick(reset, R.id.user_register_submit, "请输入验证码");
        type(reset, R.id.user_register_code, "123456");
        type(reset, R.id.user_register_password, "short");
        type(reset, R.id.user_register_password1, "short");
        // "short" is five characters, one under the six the toast asks for.
        assertToastOnClick(reset, R.id.user_register_submit, "密码长度不能小于6位");
    }

    /** Registers through UserCommonLogin and UserCommonRegister, which sign in on success. */
    private static void registerByEmail(String email, String password) {
        UserCommonLogin login = Robolectric.buildActivity(UserCommonLogin.class).setup().get();
        login.findViewById(R.id.user_register_btn).performClick();
        UserCommonRegister register = next(login, UserCommonRegister.class);
        type(register, R.id.user_register_email, email);
        type(register, R.id.user_register_nickname, "tester");
        type(register, R.id.user_register_password, password);
        type(register, R.id.user_register_confirm_password, password);
        register.findViewById(R.id.user_register_submit).performClick();
        // Success is seen as both screens closing and a user being saved locally.
        assertTrue(TestSupport.waitFor(register::isFinishing, 10000));
        assertTrue(login.isFinishing());
        assertNotNull(new UserModel().getLoginUser());
    }

    /**
     * Robolectric's getNextStartedActivity takes the intent off the queue, so a second call from
     * the same screen moves on to the next intent; if nothing was started it returns null and
     * getComponent throws, failing the test.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The new screen is built with the started intent itself, so its extras reach it.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * The toast is read without waiting, so only a toast raised during the click itself is
     * checked.
     */
    private static void assertToastOnClick(Activity activity, int id, String toast) {
        activity.findViewById(id).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /**
     * Depth-first search that returns the first TextView whose text matches, or null when none
     * does; contentEquals compares the characters, so styled text matches too.
     */
    private static View viewWithText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View viewWithText(Activity activity, String text) {
        // Starting from the decor view covers the whole window, not just the content layout.
        return viewWithText(activity.getWindow().getDecorView(), text);
    }

    /** The last code that the stub logged for the phone or login id. */
    private static String codeFor(String id) throws Exception {
        // Every call reads the whole log, and a later matching line replaces an earlier one, so a
        // resent code wins; with no match the result is null.
        String code = null;
        for (String line : Files.readAllLines(Paths.get("target/stub.log"), StandardCharsets.UTF_8)) {
            // The code is the text after the last space: "sendcode 13800000001 code 123456" gives
            // "123456".
            if (line.startsWith("sendcode " + id + " code ")) code = line.substring(line.lastIndexOf(' ') + 1);
        }
        return code;
    }
}
