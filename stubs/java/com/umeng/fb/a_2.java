package com.umeng.fb;

import android.content.Context;

import com.umeng.fb.f.d;

/**
 * Stand-in for the umeng feedback SDK's agent (com.umeng.fb.FeedbackAgent, obfuscated a_2 as
 * umeng/CustomActivity calls it; the SDK is not served by any registry). Keeps the single default
 * conversation and the user profile in memory for the life of the process.
 */
public class a_2 {

    private static com.umeng.fb.f.a_2 defaultConversation;
    private static d userInfo;

    public a_2(Context context) {
    }

    /**
     * getDefaultConversation(): the app's one feedback thread.
     */
    public synchronized com.umeng.fb.f.a_2 b() {
        if (defaultConversation == null) {
            defaultConversation = new com.umeng.fb.f.a_2();
        }
        return defaultConversation;
    }

    /**
     * getUserInfo(): the stored profile, or null before one is set.
     */
    public d c() {
        return userInfo;
    }

    /**
     * setUserInfo(UserInfo).
     */
    public void a(d info) {
        userInfo = info;
    }

    /**
     * updateUserInfo(): the profile stays local here, so there is nothing to upload.
     */
    public boolean d() {
        return true;
    }
}
