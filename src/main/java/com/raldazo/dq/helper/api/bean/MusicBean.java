/*
 * Serializable entry for one background track, returned by the musics endpoint. It holds plain
 * fields with direct accessors, and every field stays null until set.
 */
package com.raldazo.dq.helper.api.bean;

import java.io.Serializable;

public class MusicBean implements Serializable{

    /**
     * createTime : string
     * id : 0
     * oss : string
     * title : string
     * titleTranslation : string
     */

    private String createTime;
    private Integer id;
    /**
     * AudioMusicActivity keys on this value: an empty string marks its "none" row, and any other
     * value names the local file and the download object "music/" plus oss.
     */
    private String oss;
    private String title;
    private String titleTranslation;

    public String getCreateTime() {
        return createTime;
    }

    public Integer getId() {
        return id;
    }

    public String getOss() {
        return oss;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleTranslation() {
        return titleTranslation;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setOss(String oss) {
        this.oss = oss;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleTranslation(String titleTranslation) {
        this.titleTranslation = titleTranslation;
    }
}
