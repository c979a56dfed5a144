/*
 * Holds the app type, a client ID and a user name as strings, all null until set. The field is
 * named ClientID, so Gson writes that capitalized key.
 */
package com.torbenex.http.javabean;

public class LoginHttp {

    private String appType;
    private String ClientID;
    private String uname;

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public String getClientID() {
        return ClientID;
    }

    public void setClientID(String ClientID) {
        this.ClientID = ClientID;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }
}
