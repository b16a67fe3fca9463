/*
 * Serializable model of one poem: title, author and lines as ContentBean, plain text, and its
 * source API record.
 */
package com.raldazo.dq.ui.adapter.bean;

import com.raldazo.dq.helper.api.bean.MainPoetryBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 诗的样子
 */
public class PoetryBean implements Serializable{

    public ContentBean title;// 标题
    public ContentBean author;// 作者
    public ArrayList<ContentBean> content;
    public String contentMsg; // 原文
    public MainPoetryBean mainData ;

}
