/*
 * Checks how PoetryDataHelper.toPoetryBeans turns a parsed reply into cards. The pinyin string's
 * syllables are handed out in order, first to the title's characters and then to the body's,
 * punctuation included, while contentMsg keeps the lines joined with a newline after each. Replies
 * are built from JSON text with Gson, and pairs flattens a card into one string so a whole layout
 * can be compared at once. A missing reply or a null data field has to give an empty list.
 */
package com.raldazo.dq.helper;

import static org.junit.Assert.*;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raldazo.dq.helper.api.bean.BaseBean;
import com.raldazo.dq.helper.api.bean.MainPoetryBean;
import com.raldazo.dq.ui.adapter.bean.ContentBean;
import com.raldazo.dq.ui.adapter.bean.PoetryBean;
import com.raldazo.dq.ui.widget.pinyin.PinyinPair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** A reply's poems become cards whose characters carry their pinyin. */
@RunWith(RobolectricTestRunner.class)
public class PoetryDataHelperTest {

    /**
     * Wraps the given JSON in a data field and parses it through a TypeToken so the nested list
     * keeps its element type; passing "null" gives a reply whose data is null.
     */
    private static BaseBean<List<MainPoetryBean>> reply(String data) {
        return new Gson().fromJson("{\"data\":" + data + "}",
                new TypeToken<BaseBean<List<MainPoetryBean>>>() { }.getType());
    }

    /**
     * Every poem has the same two-character title, the same author and six body characters over
     * two lines; only its pinyin string differs.
     */
    private static String poem(String pinyin) {
        return "{\"title\":\"春晓\",\"author\":\"孟浩然\",\"paragraphs\":[\"春眠，\",\"啼鸟。\"],"
                + "\"pinyin\":\"" + pinyin + "\"}";
    }

    /** Title, then body: each character with its pinyin, e.g. "春chūn|晓xiǎo|/春chūn|...". */
    private static String pairs(PoetryBean card) {
        // Copied so that putting the title first does not alter the card's own content list.
        List<ContentBean> beans = new ArrayList<>(card.content);
        beans.add(0, card.title);
        StringBuilder text = new StringBuilder();
        for (ContentBean bean : beans) {
            for (PinyinPair pair : bean.contentChildBean) {
                text.append(pair.getText()).append(pair.getPinyin()).append('|');
            }
            // The slash closes each section, so the title and each body entry stay apart in the
            // string.
            text.append('/');
        }
        return text.toString();
    }

    @Test
    public void pairsTitleAndLinesWithPinyin() {
        List<PoetryBean> cards = PoetryDataHelper.toPoetryBeans(reply(
                "[" + poem("chūn xiǎo chūn mián ， tí niǎo 。") + "]"));
        assertEquals(1, cards.size());
        // The two title syllables come first, then six for the body; each punctuation mark is
        // paired with the matching punctuation token.
        assertEquals("春chūn|晓xiǎo|/春chūn|眠mián|，，|啼tí|鸟niǎo|。。|/", pairs(cards.get(0)));
        assertEquals("孟浩然", cards.get(0).author.content);
        assertEquals("春眠，\n啼鸟。\n", cards.get(0).contentMsg);
    }

    @Test
    public void shortPinyinLeavesTheRestWithoutAndNoDataGivesNoCards() {
        List<PoetryBean> cards = PoetryDataHelper.toPoetryBeans(reply(
                "[" + poem("chūn xiǎo chūn mián") + "," + poem("chūn") + "]"));
        // With four syllables the title takes two, and the body's six characters then get none at
        // all rather than the two left over; with one syllable even the title goes without.
        assertEquals("春chūn|晓xiǎo|/春|眠|，|啼|鸟|。|/", pairs(cards.get(0)));
        assertEquals("春|晓|/春|眠|，|啼|鸟|。|/", pairs(cards.get(1)));
        // Both a null reply and a reply with null data must yield an empty list, not null.
        assertTrue(PoetryDataHelper.toPoetryBeans(null).isEmpty());
        assertTrue(PoetryDataHelper.toPoetryBeans(reply("null")).isEmpty());
    }
}
