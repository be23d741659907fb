/*
 * Application subclass that holds process-wide shared state in public fields, which other code
 * reads through the application instance. Its onCreate sets up ShareSDK, JPush and SelectorUtils
 * on the main thread. It also starts a background thread that fills numberList. showConfirmDialog
 * builds a two-button prompt on a given activity: confirm opens network settings, and cancel
 * either finishes that activity or just closes the dialog.
 */
package com.jalretor.app.hpjr.application;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import com.jalretor.app.hpjr.R;
import com.jalretor.app.hpjr.model.AppConfig;
import com.jalretor.app.hpjr.model.AppSettings;
import com.jalretor.app.hpjr.model.DirectInvestmentItem;
import com.jalretor.app.hpjr.model.RecordPageResponse;
import com.jalretor.app.hpjr.model.RegisteredData;
import com.jalretor.app.hpjr.model.TransactionRecord2;
import com.jalretor.app.hpjr.model.VersionUpdate;
import com.jalretor.app.hpjr.network.NetworkUtils;
import com.jalretor.app.hpjr.widget.DialogFactory;
import com.jalretor.app.hpjr.widget.selector.SelectorUtils;

import java.util.ArrayList;
import java.util.List;

public class MyApplication extends Application
{
    /**
     * Replaced on every showConfirmDialog call, so it refers only to the most recently built
     * dialog.
     */
    public DialogFactory.AlertDialogBuilder dialogBuilder;
    /**
     * Filled off the main thread by fillNumberList, so it is empty or partial until that thread
     * finishes.
     */
    public List<String> numberList = new ArrayList<>();
    /**
     * These model holders are left null here and are assigned from outside this class.
     */
    public RegisteredData userInfo;
    public DirectInvestmentItem projectDetail;
    public AppConfig appConfig;
    public VersionUpdate versionUpdate;
    public TransactionRecord2 transactionRecords;
    public RecordPageResponse investmentRecords;
    public AppSettings settings;

    /**
     * Adds 10,000 ascending strings in steps of 100. Each outer value a (0, 1000, ..., 999000)
     * adds a itself, then a+100 through a+900; for example, a=1000 adds "1000", "1100", ...,
     * "1900", and the last string is "999900".
     */
    private void fillNumberList()
    {
        for (int a = 0; a < 1000000; a += 1000)
        {
            numberList.add(a + "");

            for (int b = 100; b < 1000; b += 100)
            {
                numberList.add((a + b) + "");
            }
        }
    }

    public void showConfirmDialog(String message, final Activity activity, final boolean finishActivity)
    {
        dialogBuilder = new DialogFactory.AlertDialogBuilder(activity);
        dialogBuilder.setTitle(R.string.prompt);
        dialogBuilder.setMessage(message);
        dialogBuilder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // The dialog is closed before control goes to the network-settings screen.
                dialog.dismiss();
                NetworkUtils.openNetworkSettings(activity);
            }
        });
        dialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                if (finishActivity)
                {
                    activity.finish();
                }
                else
                {
                    dialog.dismiss();
                }
            }
        });
        dialogBuilder.create().show();
    }

    @Override
    public void onCreate()
    {
        ShareSDK.initSDK(this);
        super.onCreate();

        JPushInterface.init(this);

        new Thread()
        {
            @Override
            public void run()
            {
                fillNumberList();
                // Thread.run does nothing here because this thread was created without a Runnable.
                super.run();
            }
        }.start();

        SelectorUtils.init(this);
    }
}
