/*
 * Account details: a username and pwd, the integers vdays and cvflag, and three strings, AuthUrl,
 * DmSuffix and Dohurl.
 */
package com.lanvelor.model;

public class UserInfo {
    private int vdays;
    private String username;
    private String pwd;
    /**
     * These fields keep their leading capitals. Their setters assign them without this, which is
     * correct because the lowercase parameter names do not shadow them.
     */
    private String AuthUrl;
    private int cvflag;
    private String DmSuffix;
    private String Dohurl;

    public String getAuthUrl() {
        return AuthUrl;
    }

    public int getCvflag() {
        return cvflag;
    }

    public String getDmSuffix() {
        return DmSuffix;
    }

    public String getDohurl() {
        return Dohurl;
    }

    public String getPwd() {
        return pwd;
    }

    public String getUsername() {
        return username;
    }

    public int getVdays() {
        return vdays;
    }

    public void setAuthUrl(String authUrl) {
        AuthUrl = authUrl;
    }

    public void setCvflag(int cvflag) {
        this.cvflag = cvflag;
    }

    public void setDmSuffix(String dmSuffix) {
        DmSuffix = dmSuffix;
    }

    public void setDohurl(String dohurl) {
        Dohurl = dohurl;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setVdays(int vdays) {
        this.vdays = vdays;
    }

}
