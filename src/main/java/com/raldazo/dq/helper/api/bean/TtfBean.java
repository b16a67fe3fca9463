/*
 * Serializable entry for one font, returned by the fonts endpoint. It holds plain fields with
 * direct accessors and no validation, so each field may be null.
 */
package com.raldazo.dq.helper.api.bean;

import java.io.Serializable;

public class TtfBean implements Serializable{

    private String createTime;
    private String fontName;
    private String fontOss;
    private Integer id;

    public String getCreateTime() {
        return createTime;
    }

    public String getFontName() {
        return fontName;
    }

    public String getFontOss() {
        return fontOss;
    }

    public Integer getId() {
        return id;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public void setFontOss(String fontOss) {
        this.fontOss = fontOss;
    }

    public void setId(Integer id) {
        this.id = id;
    }
}
