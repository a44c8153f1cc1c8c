/*
 * QR code link and its lifetime; the server reply nests the same shape once under data.
 */
package com.my.ggjmly.bl.bizinterface.model;

public class WxQrCodeBean {
    private WxQrCodeBean data;
    private String qr_code;
    private long expire_seconds;
    private long expire_time;

    public WxQrCodeBean getData() {
        return data;
    }

    public String getQr_code() {
        return qr_code;
    }

    public long getExpire_time() {
        return expire_time;
    }

    /**
     * Turns the relative expire_seconds into an absolute deadline in epoch milliseconds, so 3600
     * gives now plus 3,600,000.
     */
    public void initExpireTime() {
        expire_time = System.currentTimeMillis() + expire_seconds * 1000;
    }
}
