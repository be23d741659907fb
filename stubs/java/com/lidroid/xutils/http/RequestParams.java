package com.lidroid.xutils.http;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for xUtils 2.x com.lidroid.xutils.http.RequestParams (xUtils is not served by any
 * registry). Holds only what the app uses: form body parameters, kept in the order they were
 * added, for network.RequestSender to encode.
 */
public class RequestParams {

    private final List<String[]> bodyParams = new ArrayList<String[]>();

    public RequestParams() {
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new String[]{name, value});
    }

    /**
     * The body parameters in the order they were added; each entry is {name, value}.
     */
    public List<String[]> getBodyParams() {
        return bodyParams;
    }
}
