/*
 * Holds a user code and an invitation code as plain strings. Both start null, so with Gson's
 * default settings an unset field is left out of the JSON.
 */
package com.torbenex.http.javabean;

public class BoundBopayHttp {
    private String userCode;//用户识别码
    private String invitationed_code;//邀请码

    public String getInvitationed_code() {
        return invitationed_code;
    }

    public void setInvitationed_code(String invitationed_code) {
        this.invitationed_code = invitationed_code;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }
}
