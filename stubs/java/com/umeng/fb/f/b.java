package com.umeng.fb.f;

/**
 * Stand-in for the umeng feedback SDK's message (com.umeng.fb.model.Reply, obfuscated f.b as
 * umeng/CustomActivity calls it; the SDK is not served by any registry).
 */
public class b {

    /** content */
    public String a;
    /** type: "user_reply" or "dev_reply" */
    public String c;
    /** created_at, ms */
    public long f;
    /** status: "not_sent", "sending" or "sent" */
    public String g;

    b(String content, String type, String status) {
        a = content;
        c = type;
        f = System.currentTimeMillis();
        g = status;
    }
}
