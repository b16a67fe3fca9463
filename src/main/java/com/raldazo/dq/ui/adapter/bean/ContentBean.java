/*
 * Holds one piece of text and its pinyin list. setChild turns them into the per-character pairs
 * the pinyin widgets read.
 */
package com.raldazo.dq.ui.adapter.bean;

import com.raldazo.dq.ui.widget.pinyin.PinyinPair;
import com.raldazo.dq.utils.ContentUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ContentBean implements Serializable {

    public String content;// 原文
    public List<String> pinyin; // 拼音分割

    public ArrayList<PinyinPair> contentChildBean;

    /**
     * Replaces contentChildBean with one PinyinPair per piece from ContentUtils.splitChars,
     * matched to pinyin by index. A missing, shorter or failing pinyin list gives "" for that
     * piece, so three pieces with two pinyin end as (a,p0),(b,p1),(c,""). An empty split still
     * yields one ("","") pair.
     */
    public static void setChild(ContentBean bean){
        ArrayList<PinyinPair> list = new ArrayList<>();
        bean.contentChildBean = list ;
        String[] childs = ContentUtils.splitChars(bean.content);
        if(childs.length == 0){
            list.add(PinyinPair.create("","")) ;
        }else{
            for (int i = 0; i < childs.length ; i++) {
                try{
                    if( bean.pinyin == null || bean.pinyin.size() <= i){
                        list.add(PinyinPair.create(childs[i], "")) ;
                    }else{
                        list.add(PinyinPair.create(childs[i], bean.pinyin.get(i))) ;
                    }
                }catch (Exception e){
                    list.add(PinyinPair.create(childs[i], "")) ;
                }
            }
        }
    }

}
