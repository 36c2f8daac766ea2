/*
 * Checks SearchMatcher against six app labels, Chinese and Latin. Each label is turned into pinyin
 * tokens and an upper-case initials key before match is called with the typed input. find returns
 * the labels that match in LABELS order, so assertions can compare whole lists. The inputs cover
 * initials, full and partial pinyin, the label itself, mixed case and mixed script.
 */
package com.android.launcher.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchMatcherTest {
    private static final String[] LABELS = {"微信", "设置", "相机", "地图", "Camera", "QQ音乐"};

    /** The labels the input finds, indexed the way SearchUI builds its index. */
    private static List<String> find(String input) {
        List<String> found = new ArrayList<String>();
        for (String label : LABELS) {
            AppInfo app = new AppInfo(label, new com.android.launcher3.AppInfo());
            // fillTokens reads the search key before the next line replaces it with the initials,
            // so these two lines must stay in this order.
            PinyinUtils.fillTokens(app.getSearchKey(), app.getTokens());
            app.setSearchKey(PinyinUtils.toInitials(app.getTokens()).toUpperCase());
            // A new StringBuffer is passed each time because the matched text is not checked here.
            if (SearchMatcher.match(app.getTokens(), app.getSearchKey(), input, new StringBuffer())) {
                found.add(label);
            }
        }
        return found;
    }

    @Test
    public void initialsPinyinAndLabelFindOnlyWeixin() {
        for (String input : new String[] {"wx", "weixin", "微", "WX", "WeiXin"}) {
            assertEquals(input, Arrays.asList("微信"), find(input));
        }
    }

    @Test
    public void leadingSyllablesAndMixedLabelsMatch() {
        for (String input : new String[] {"weix", "wxin", "微x"}) {
            assertEquals(input, Arrays.asList("微信"), find(input));
        }
        assertEquals(Arrays.asList("QQ音乐"), find("qqyy"));
        assertEquals(Arrays.asList("QQ音乐"), find("YinYue"));
        assertEquals(Arrays.asList("相机"), find("xiangj"));
        assertEquals(Arrays.asList("Camera"), find("cAM"));
    }

    @Test
    public void inputWithoutMatchFindsNothing() {
        assertEquals(new ArrayList<String>(), find("zzz"));
        // "wxq" starts like the initials of 微信 but its last letter matches nothing, so no label is
        // found.
        assertEquals(new ArrayList<String>(), find("wxq"));
    }

    @Test
    public void everyPartOfAMatchingInputMatches() {
        // SearchUI skips any input that contains one that found nothing.
        String input = "weixin";
        // Every substring is tried, for example "eix" and "n", not only the prefixes.
        for (int from = 0; from < input.length(); from++) {
            for (int to = from + 1; to <= input.length(); to++) {
                String part = input.substring(from, to);
                assertTrue(part, find(part).contains("微信"));
            }
        }
    }

    @Test
    public void matchTextIsThePartOfTheLabel() {
        List<SearchToken> tokens = new ArrayList<SearchToken>();
        PinyinUtils.fillTokens("QQ音乐", tokens);
        StringBuffer matchText = new StringBuffer();
        // The initials key "QQYL" is passed directly, and the pinyin input "yinyue" fills
        // matchText with the part of the label it covered.
        assertTrue(SearchMatcher.match(tokens, "QQYL", "yinyue", matchText));
        assertEquals("音乐", matchText.toString());
    }
}
