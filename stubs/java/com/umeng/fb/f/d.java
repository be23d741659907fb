package com.umeng.fb.f;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the umeng feedback SDK's user profile (com.umeng.fb.model.UserInfo, obfuscated f.d
 * as umeng/CustomActivity calls it; the SDK is not served by any registry).
 */
public class d {

    private Map<String, String> contact = new HashMap<String, String>();

    /**
     * getContact(): contact entries by key ("plain" for free text).
     */
    public Map<String, String> c() {
        return contact;
    }

    /**
     * setContact(Map).
     */
    public void a(Map<String, String> contact) {
        this.contact = contact;
    }
}
