package com.umeng.fb.f;

import com.umeng.fb.b_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the umeng feedback SDK's conversation (com.umeng.fb.model.Conversation, obfuscated
 * f.a_2 as umeng/CustomActivity calls it; the SDK is not served by any registry). The replies are
 * kept in memory; there is no feedback server, so a sync sends the user's pending replies (marks
 * them sent) and receives no developer reply.
 */
public class a_2 {

    private final List<b> replies = new ArrayList<b>();

    /**
     * getReplyList(): every reply, oldest first.
     */
    public List<b> a() {
        return replies;
    }

    /**
     * addUserReply(String): queues the user's message locally, not yet sent.
     */
    public void a(String content) {
        replies.add(new b(content, "user_reply", "not_sent"));
    }

    /**
     * sync(SyncListener): sends the pending user replies and calls the listener back on the
     * calling thread with the replies sent and with the (empty) list of new developer replies.
     */
    public void a(b_2 listener) {
        List<b> sent = new ArrayList<b>();
        for (b reply : replies) {
            if (!"dev_reply".equals(reply.c) && !"sent".equals(reply.g)) {
                reply.g = "sent";
                sent.add(reply);
            }
        }
        listener.a(sent);
        listener.b(new ArrayList<b>());
    }
}
