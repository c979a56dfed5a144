/*
 * Holds the requested amount, the actual amount and the invoice type as strings. Nothing parses
 * the amounts or checks how they relate to each other. All three start null, so unset fields are
 * dropped under Gson defaults.
 */
package com.torbenex.http.javabean;

public class InvoiceHttp {
    private String apply_money;
    private String actual_money;
    private String invoice_type;

    public String getApply_money() {
        return apply_money;
    }

    public void setApply_money(String apply_money) {
        this.apply_money = apply_money;
    }

    public String getActual_money() {
        return actual_money;
    }

    public void setActual_money(String actual_money) {
        this.actual_money = actual_money;
    }

    public String getInvoice_type() {
        return invoice_type;
    }

    public void setInvoice_type(String invoice_type) {
        this.invoice_type = invoice_type;
    }
}
