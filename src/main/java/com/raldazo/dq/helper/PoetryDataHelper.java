/*
 * Turns a list response of poems into display beans, pairing each character of the title and body
 * with its pinyin entry. The pinyin string is split once per poem and used in order: the title
 * takes the first entries, then each body line takes as many entries as it has characters.
 */
package com.raldazo.dq.helper;

import android.text.TextUtils;

import com.syrifen.liblibrary.utils.LogUtils;
import com.raldazo.dq.helper.api.bean.BaseBean;
import com.raldazo.dq.helper.api.bean.MainPoetryBean;
import com.raldazo.dq.ui.adapter.bean.ContentBean;
import com.raldazo.dq.ui.adapter.bean.PoetryBean;
import com.raldazo.dq.utils.ContentUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PoetryDataHelper {
    public static PoetryBean currentPoetry;

    public static ArrayList<PoetryBean> toPoetryBeans(BaseBean<List<MainPoetryBean>> poetryBaseBean) {
        ArrayList<PoetryBean> poetryBeans = new ArrayList<>();
        // A null response or null data gives an empty list.
        if (poetryBaseBean != null && poetryBaseBean.getData() != null) {
            for (MainPoetryBean bean : poetryBaseBean.getData()) {
                String title = bean.getTitle();
                if (TextUtils.isEmpty(title)) {
                    title = "";
                }

                PoetryBean poetryBean = new PoetryBean();
                poetryBean.mainData = bean;

                // content keeps the paragraphs one per line for contentMsg, while oneLine joins
                // them with no separator for the pairing of characters with pinyin.
                String content = "";
                String oneLine = "";
                List<String> paragraphs = bean.getParagraphs();
                for (String line : paragraphs) {
                    oneLine += line;
                    content += line + "\n";
                }

                poetryBean.contentMsg = content;

                // Carriage returns and spaces are removed so that each remaining character lines
                // up with one pinyin entry.
                content = oneLine
                        .replaceAll("\\r", "")
                        .replaceAll(" ", "");

                List<String> pys = Arrays.asList(ContentUtils.splitPinyin(bean.getPinyin()
                        .replaceAll("\\n", "")
                        .replaceAll("\\r", "")));
                ArrayList<ContentBean> cons = new ArrayList<>();

                ContentBean titleBean = new ContentBean();
                titleBean.content = title;
                try {
                    // subList throws when the title is longer than the pinyin list; setChild still
                    // runs because it sits in finally.
                    titleBean.pinyin = pys.subList(0, title.length());
                } catch (Exception e) {
                    // pinyin shorter than the title: leave it without pinyin
                } finally {
                    ContentBean.setChild(titleBean);
                }
                poetryBean.title = titleBean;

                // The body's pinyin starts after the title's entries even when the title got none.
                // For example, a 3-character title followed by a 5-character line gives that line
                // entries 3 to 7.
                int index = title.length();

                ContentBean author = new ContentBean();
                author.content = bean.getAuthor();
                poetryBean.author = author;

                String[] s = content.split("\n");
                for (String c : s) {
                    ContentBean cb = new ContentBean();
                    cb.content = c;
                    try {
                        LogUtils.debug("index : " + index + "   c.length:" + c.length() + "  pys.size:" + pys.size());
                        cb.pinyin = pys.subList(index, c.length() + index);
                    } catch (Exception e) {
                        // pinyin shorter than the line: leave it without pinyin
                    }
                    ContentBean.setChild(cb);
                    // Advancing by the line's length keeps later lines aligned. A line that runs
                    // past the end of the pinyin list is still added, but without pinyin.
                    index += c.length();
                    cons.add(cb);
                }
                poetryBean.content = cons;
                poetryBeans.add(poetryBean);
            }
        }
        return poetryBeans;
    }
}
