// Stand-in for the unserved okhttplib library: only the members this app calls.
package com.caoustc.okhttplib.okhttp.platform;

/** Server status of a response: code (0 = success) and its name/message. */
public class Stat {

    private int code;
    private String codename;

    public Stat() {
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getCodename() {
        return codename;
    }

    public void setCodename(String codename) {
        this.codename = codename;
    }

    @Override
    public String toString() {
        return "Stat{code=" + code + ", codename=" + codename + "}";
    }
}
