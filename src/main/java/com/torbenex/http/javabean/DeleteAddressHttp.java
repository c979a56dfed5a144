/*
 * Carries the code of the address to delete. It defaults to an empty string, so an unset bean
 * still sends the key with an empty value.
 */
package com.torbenex.http.javabean;

public class DeleteAddressHttp {
    private String addresscode = "";

    public String getAddresscode() {
        return addresscode;
    }

    public void setAddresscode(String addresscode) {
        this.addresscode = addresscode;
    }
}
