package com.umeng.fb;

import com.umeng.fb.f.b;

import java.util.List;

/**
 * Stand-in for the umeng feedback SDK's sync callback (com.umeng.fb.SyncListener, obfuscated b_2
 * as umeng/CustomActivity calls it; the SDK is not served by any registry).
 */
public interface b_2 {

    /**
     * onReceiveDevReply: the developer replies that arrived with this sync.
     */
    void b(List<b> replyList);

    /**
     * onSendUserReply: the user replies this sync has sent.
     */
    void a(List<b> replyList);
}
