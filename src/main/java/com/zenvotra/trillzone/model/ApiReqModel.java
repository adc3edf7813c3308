/*
 * Immutable carrier for one server call: an event name, a URL, a Volley method code, a JSON body,
 * an extra object and the callbacks that receive the outcome. ApiRequestClass copies each value
 * out of it in its constructor.
 */
package com.zenvotra.trillzone.model;

import com.zenvotra.trillzone.others.AppCallbacks;

import java.io.Serializable;

import org.json.JSONObject;

public class ApiReqModel implements Serializable {

    private String req_event, req_url;
    /**
     * Passed unchanged to JsonObjectRequest as the Volley method constant, such as GET or POST.
     */
    private int method_type;
    private Object object;
    private JSONObject jsonObject;
    /**
     * May be null; ApiRequestClass then drops every result without calling anything.
     */
    private AppCallbacks appCallbacks;

    public ApiReqModel(String REQ_EVENT, String REQ_URL, int method_type, Object object, JSONObject jsonObject, AppCallbacks appCallbacks) {
        this.req_event = REQ_EVENT;
        this.req_url = REQ_URL;
        this.method_type = method_type;
        this.object = object;
        this.jsonObject = jsonObject;
        this.appCallbacks = appCallbacks;
    }

    public String getReq_event() {
        return req_event;
    }

    public String getReq_url() {
        return req_url;
    }

    public int getMethod_type() {
        return method_type;
    }

    public Object getObject() {
        return object;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    public AppCallbacks getAppCallbacks() {
        return appCallbacks;
    }
}
