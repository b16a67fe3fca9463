/*
 * Serializable data holder for one poem, as returned by the index, search and listPoetry
 * endpoints. It only stores values: the getters and setters read and write the fields directly,
 * with no validation or defaults. Every field stays null until it is set, so callers must handle a
 * missing value for any of them.
 */
package com.raldazo.dq.helper.api.bean;

import java.io.Serializable;
import java.util.List;

public class MainPoetryBean implements Serializable {
    private String author;
    private String comments;
    /**
     * An Integer rather than an int, so an absent id stays null instead of becoming zero.
     */
    private Integer id;
    /**
     * The getter returns this same list reference, so changes made by a caller alter the bean.
     */
    private List<String> paragraphs;
    private String pinyin;
    private String poetTypeName;
    /**
     * Typed as Object, so it holds whatever value is assigned; callers must check the runtime type
     * before casting.
     */
    private Object tags;
    private String title;
    private String translation;
    private String voiceOss;

    public String getAuthor() {
        return author;
    }

    public String getComments() {
        return comments;
    }

    public Integer getId() {
        return id;
    }

    public List<String> getParagraphs() {
        return paragraphs;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getPoetTypeName() {
        return poetTypeName;
    }

    public Object getTags() {
        return tags;
    }

    public String getTitle() {
        return title;
    }

    public String getTranslation() {
        return translation;
    }

    public String getVoiceOss() {
        return voiceOss;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setParagraphs(List<String> paragraphs) {
        this.paragraphs = paragraphs;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public void setPoetTypeName(String poetTypeName) {
        this.poetTypeName = poetTypeName;
    }

    public void setTags(Object tags) {
        this.tags = tags;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTranslation(String translation) {
        this.translation = translation;
    }

    public void setVoiceOss(String voiceOss) {
        this.voiceOss = voiceOss;
    }
}
