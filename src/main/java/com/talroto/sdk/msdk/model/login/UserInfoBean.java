/*
 * Plain holder for three string fields, uname, vname and pwd, all null until set, with no checks
 * in the setters.
 */
package com.talroto.sdk.msdk.model.login;

public class UserInfoBean {
    private String uname;
    private String vname;
    private String pwd;

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getVname() {
        return vname;
    }

    public void setVname(String vname) {
        this.vname = vname;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}
