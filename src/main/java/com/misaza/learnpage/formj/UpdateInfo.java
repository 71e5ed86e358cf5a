/*
 * Plain serializable holder for the three config values; the getters and setters keep the
 * underscore names of the fields.
 */
package com.misaza.learnpage.formj;

import java.io.Serializable;

/**
 * 配置接口返回的 result：status "0" 正常进入，"1" 打开 web_url，"2" 强制更新 force_update_url。
 * 作为 intent extra "mj" 传递。
 */
public class UpdateInfo implements Serializable {
    /**
     * A fixed serialVersionUID keeps a serialized instance readable when the class is recompiled
     * without field changes.
     */
    private static final long serialVersionUID = 1L;

    private String status;
    private String web_url;
    private String force_update_url;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getWeb_url() {
        return web_url;
    }

    public void setWeb_url(String web_url) {
        this.web_url = web_url;
    }

    public String getForce_update_url() {
        return force_update_url;
    }

    public void setForce_update_url(String force_update_url) {
        this.force_update_url = force_update_url;
    }
}
