/*
 * Holds one congestion record as plain strings: four congest_length values, total_length,
 * pathname, datatime and message. Each field has a getter and a setter and nothing more.
 */
package com.eldero.android.product.base.sichuan.chuxing.mvp;

public class YongduEntity {
    /**
     * All values are kept as strings, and nothing here parses, converts or checks them, so callers
     * must parse any number themselves.
     */
    private String congest_length;

    private String datatime;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * This field sits after its accessors but is an ordinary private field like the others.
     */
    private String message;

    private String congest_length_2;

    private String pathname;

    private String total_length;

    private String congest_length_3;

    private String congest_length_4;

    public String getDatatime() {
        return datatime;
    }

    public void setDatatime(String datatime) {
        this.datatime = datatime;
    }

    public String getPathname() {
        return pathname;
    }

    public void setPathname(String pathname) {
        this.pathname = pathname;
    }

    public String getCongest_length_2() {
        return congest_length_2;
    }

    public void setCongest_length_2(String congest_length_2) {
        this.congest_length_2 = congest_length_2;
    }

    public String getCongest_length_3() {
        return congest_length_3;
    }

    public void setCongest_length_3(String congest_length_3) {
        this.congest_length_3 = congest_length_3;
    }

    public String getCongest_length_4() {
        return congest_length_4;
    }

    public void setCongest_length_4(String congest_length_4) {
        this.congest_length_4 = congest_length_4;
    }

    public String getCongest_length() {
        return congest_length;
    }

    public void setCongest_length(String congest_length) {
        this.congest_length = congest_length;
    }

    public String getTotal_length() {
        return total_length;
    }

    public void setTotal_length(String total_length) {
        this.total_length = total_length;
    }
}
