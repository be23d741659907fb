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
}
