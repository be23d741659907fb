package com.jalretor.app.hpjr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalretor.app.hpjr.activity.MainActivity;
import com.jalretor.app.hpjr.activity.VerifiedActivity;
import com.jalretor.app.hpjr.model.RegisteredData;
import com.jalretor.app.hpjr.network.Md5Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.BackendServer;

/** Jobs M1–M10: the Me tab and the screens it leads to, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MeTest
{
    private static final String PW = "abc123";
    private String phone;
    private String id;

    /** Registers a user (real-name certified when asked) and leaves the login saved. */
    private void user(boolean certified, String referrer)
    {
        phone = Ui.newPhone();
        Ui.savedUser(phone, PW, referrer);
        id = new Gson().fromJson(Ui.send("login", "mobile", phone, "passwd", Md5Util.md5(PW)), RegisteredData.class)
                .getAccount().getUserId();
        if (certified)
        {
            certify();
        }
    }

    private void certify()
    {
        String pid = "110105" + phone.substring(2);
        Ui.send("user/certification", "userId", id, "name", "张三", "pid", pid);
        Ui.send("user/certification2", "userId", id, "name", "张三", "pid", pid, "parentBankId", "1", "cityId", "1",
                "capAcntNo", "6222020200112233445");
    }

    private void topUp(String amt)
    {
        Ui.send("topup/commit", "userId", id, "amt", amt, "source", "android");
    }

    private void buy(String productId, String amt)
    {
        Ui.send("product/buy", "userId", id, "productId", productId, "amt", amt);
    }

    /** Opens the Me tab and waits for the account figures. */
    private static void me(MainActivity main)
    {
        main.findViewById(R.id.llHome).performClick();
        main.findViewById(R.id.ll_me).performClick();
        boolean shown = Ui.waitFor(() -> Ui.screen(main).contains("可用余额"));
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) System.out.println("FRAG " + f + " hidden=" + f.isHidden() + " " + f.getView().getVisibility());
        assertTrue(Ui.screen(main), shown);
    }

    private static String dialog()
    {
        return String.join("|", Ui.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
    }

    private static void confirm()
    {
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
    }

    @Test
    public void m1_mePageShowsAccountAndAsksForRealName()
    {
        user(false, "");
        MainActivity main = Ui.startApp();
        me(main);
        assertTrue(Ui.screen(main).contains("可用余额：0.00元"));
        main.findViewById(R.id.my_but_recharge).performClick();
        assertTrue(dialog().contains("请先进行实名认证"));
        main.findViewById(R.id.my_but_withdraw).performClick();
        confirm();
        assertEquals(VerifiedActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        certify();
        topUp("5000");
        buy("106", "1000");
        for (int i = 0; i < 3; i++)
        {
            BackendServer.advance(phone);
        }
        buy("105", "2000");
        me(main);
        String screen = Ui.screen(main);
        assertTrue(screen, screen.contains("可用余额：3040.00元") && screen.contains("已收收益：20.00元")
                && screen.contains("|2000.00|") && screen.contains("|90.00|") && screen.contains("5130.00"));
    }
}
