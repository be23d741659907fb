package com.jalretor.app.hpjr;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.jalretor.app.hpjr.network.Md5Util;
import com.jalretor.app.hpjr.network.RequestSender;
import com.jalretor.app.hpjr.network.SharePrefHelper;
import com.lidroid.xutils.http.RequestParams;

import org.robolectric.RuntimeEnvironment;

import stub.BackendServer;

/** Test helpers: run the main looper until replies land, read what a screen shows, follow screens. */
public final class Ui
{
    private Ui()
    {
    }

    /** Starts the backend stand-in (once per JVM). */
    public static void server()
    {
        BackendServer.start();
    }

    /** A new mobile number, unique in this JVM. */
    public static String newPhone()
    {
        return "139" + String.format("%08d", (System.nanoTime() / 1000) % 100000000L);
    }

    /**
     * Registers the user with the stand-in through its own SMS-code steps (as the register screens
     * do) and leaves the login saved, so the app logs in on start as it does for a returning user.
     */
    public static void savedUser(String phone, String password, String referrer)
    {
        registered(phone, password, referrer);
        SharePrefHelper.put(RuntimeEnvironment.getApplication(), "username", phone);
        SharePrefHelper.put(RuntimeEnvironment.getApplication(), "password", Md5Util.md5(password));
        SharePrefHelper.put(RuntimeEnvironment.getApplication(), "log_in_to_register", false);
    }

    /** Real-name certifies the user on the stand-in (both steps: name and ID, then the bank card). */
    public static void certify(String userId, String name, String pid, String card)
    {
        send("user/certification", "userId", userId, "name", name, "pid", pid);
        send("user/certification2", "userId", userId, "name", name, "pid", pid, "parentBankId", "0102",
                "cityId", "110100", "capAcntNo", card);
    }

    /** Posts the pairs to the stand-in through the app's RequestSender and returns the reply. */
    public static String send(String path, String... pairs)
    {
        RequestParams params = new RequestParams();
        for (int i = 0; i < pairs.length; i += 2)
        {
            params.addBodyParameter(pairs[i], pairs[i + 1]);
        }
        final String[] reply = new String[1];
        RequestSender sender = new RequestSender();
        sender.setListener(new RequestSender.ResponseListener()
        {
            @Override
            public void onSuccess(String url, String response)
            {
                reply[0] = response;
            }

            @Override
            public void onError(String url, String message)
            {
                reply[0] = "error: " + message;
            }
        });
        sender.post("https://api.finapp.example/mobile/v1/" + path, params, RuntimeEnvironment.getApplication());
        waitFor(() -> reply[0] != null);
        return reply[0];
    }

    /** Opens the app from its launcher icon, as Android does, and lets its first replies land. */
    public static com.jalretor.app.hpjr.activity.MainActivity startApp()
    {
        server();
        android.app.Application app = RuntimeEnvironment.getApplication();
        SharePrefHelper.put(app, "the_first_time", false);
        boolean saved = !"".equals(SharePrefHelper.get(app, "username", ""));
        com.jalretor.app.hpjr.application.MyApplication state = (com.jalretor.app.hpjr.application.MyApplication) app;
        // as after a new start of the process, so that the wait below is for this start's replies
        state.appConfig = null;
        state.userInfo = null;
        shadowOf(app).clearNextStartedActivities();
        Activity main = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        waitFor(() -> state.appConfig != null && (!saved || state.userInfo != null));
        return (com.jalretor.app.hpjr.activity.MainActivity) main;
    }

    /** Runs the main looper until the condition holds or five seconds have passed. */
    public static boolean waitFor(BooleanSupplier condition)
    {
        long end = System.currentTimeMillis() + 5000;
        while (true)
        {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean())
            {
                return true;
            }
            if (System.currentTimeMillis() > end)
            {
                return false;
            }
            try
            {
                Thread.sleep(15);
            }
            catch (InterruptedException e)
            {
                return false;
            }
        }
    }

    /** Every text shown under the view, in layout order. */
    public static List<String> texts(View view)
    {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out)
    {
        if (view.getVisibility() != View.VISIBLE)
        {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
        {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup)
        {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++)
            {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** All texts on the activity's window joined, for contains() checks. */
    public static String screen(Activity activity)
    {
        return String.join("|", texts(activity.getWindow().getDecorView()));
    }

    /** Starts, as Android would, the next activity the given one asked for. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from)
    {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null)
        {
            intent = shadowOf(from.getApplication()).getNextStartedActivity();
        }
        if (intent == null)
        {
            throw new AssertionError("no activity started from " + from.getClass().getSimpleName());
        }
        return (T) launch(intent);
    }

    /** Launches the activity the intent names, through its whole start. */
    public static Activity launch(Intent intent)
    {
        try
        {
            Class<? extends Activity> type =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            shadowOf(Looper.getMainLooper()).idle();
            return controller.get();
        }
        catch (ClassNotFoundException e)
        {
            throw new AssertionError(e);
        }
    }

    /** Registers the user with the stand-in through its SMS-code steps, without logging in. */
    public static void registered(String phone, String password)
    {
        registered(phone, password, "samplelender");
    }

    private static void registered(String phone, String password, String referrer)
    {
        server();
        send("regedit/step2", "mobile", phone, "type", "1");
        send("regedit/step3", "mobile", phone, "passwd", Md5Util.md5(password), "referrerName", referrer,
                "code", BackendServer.lastSmsCode(phone), "wpsCode", "bd028");
    }

    /**
     * Draws the nodes (digits 1-9, row by row) on the gesture pad that GestureLockController put into
     * the container, finger down on the first and up on the last, once an earlier drawing is cleared.
     */
    public static void draw(ViewGroup container, String nodes)
    {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        View pad = container.getChildAt(0);
        ViewGroup grid = (ViewGroup) container.getChildAt(1);
        for (int i = 0; i <= nodes.length(); i++)
        {
            View node = grid.getChildAt(nodes.charAt(Math.min(i, nodes.length() - 1)) - '1');
            int action = i == 0 ? android.view.MotionEvent.ACTION_DOWN
                    : i == nodes.length() ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
            pad.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action,
                    (node.getLeft() + node.getRight()) / 2f, (node.getTop() + node.getBottom()) / 2f, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
