/*
 * Builds search data from app labels: fillTokens cuts a label into SearchToken objects, and
 * toInitials and toPinyin(List) turn those tokens into single strings. Han characters get their
 * readings from pinyin4j through one shared format. Other letters and digits are grouped into
 * words, and every other character becomes its own token. The class keeps no state beyond that
 * format and cannot be instantiated.
 */
package com.android.launcher.search;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Splits labels into search tokens and builds their initials and pinyin, e.g. 微信 gives the
 * tokens 微 (WEI) and 信 (XIN, SHEN), the initials "WX" and the pinyin "WEIXIN".
 */
public class PinyinUtils {
    /** What the initials and pinyin of a label without any token read as. */
    private static final String NO_TOKENS = "#";

    /**
     * Configured once in the static block below: readings come uppercase, without tone marks, with
     * ü written as v.
     */
    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        FORMAT.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    private PinyinUtils() {
    }

    /**
     * Appends the tokens of text to out: one per Han character, one per run of other letters and
     * digits, one per space and one per any other character, in label order.
     */
    public static void fillTokens(String text, List<SearchToken> out) {
        if (text == null) {
            return;
        }
        StringBuilder word = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Whitespace is not looked up, so it always ends a word and becomes a space token.
            String[] pinyin = Character.isWhitespace(c) ? null : toPinyin(c);
            // Letters and digits without a Han reading build up a word, e.g. QQ in QQ音乐.
            if (pinyin == null && Character.isLetterOrDigit(c)) {
                word.append(c);
                continue;
            }
            // Any other character first ends the current word, which keeps the tokens in label
            // order.
            addWord(word, out);
            String source = String.valueOf(c);
            if (pinyin != null) {
                out.add(new SearchToken(SearchToken.TYPE_HANZI, source, pinyin));
            } else if (Character.isWhitespace(c)) {
                out.add(new SearchToken(SearchToken.TYPE_SPACE, source, new String[] {source}));
            } else {
                out.add(new SearchToken(SearchToken.TYPE_OTHER, source,
                        new String[] {source.toUpperCase(Locale.ROOT)}));
            }
        }
        // A label that ends in a word still needs that word added.
        addWord(word, out);
    }

    private static void addWord(StringBuilder word, List<SearchToken> out) {
        if (word.length() > 0) {
            String source = word.toString();
            out.add(new SearchToken(SearchToken.TYPE_WORD, source,
                    new String[] {source.toUpperCase(Locale.ROOT)}));
            // Cleared so the next run starts empty.
            word.setLength(0);
        }
    }

    /**
     * The distinct toneless readings of a Han character followed by the character itself, or null
     * when pinyin4j has no reading for c.
     */
    private static String[] toPinyin(char c) {
        String[] readings;
        try {
            readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            // If the format is rejected, c is treated as having no reading.
            return null;
        }
        if (readings == null || readings.length == 0) {
            return null;
        }
        List<String> targets = new ArrayList<String>();
        for (String reading : readings) {
            // Readings that differ only in tone become equal once tones are dropped, so each is
            // kept once, in pinyin4j's order.
            if (!targets.contains(reading)) {
                targets.add(reading);
            }
        }
        // The character itself goes last, after the readings, so targets[0] is always a reading.
        targets.add(String.valueOf(c));
        return targets.toArray(new String[targets.size()]);
    }

    /**
     * The first letter of each Han character's first reading and the whole of every other token,
     * spaces left out: 微信 gives "WX", "QQ音乐" gives "QQYL". Never empty.
     */
    public static String toInitials(List<SearchToken> tokens) {
        StringBuilder sb = new StringBuilder();
        for (SearchToken token : tokens) {
            String initial = initialOf(token);
            if (initial != null) {
                sb.append(initial);
            }
        }
        // A label made only of spaces, or with no tokens at all, gives "#".
        return sb.length() > 0 ? sb.toString() : NO_TOKENS;
    }

    /** What a token adds to the initials, or null for a space. */
    static String initialOf(SearchToken token) {
        switch (token.type) {
            case SearchToken.TYPE_SPACE:
                return null;
            case SearchToken.TYPE_HANZI:
                // Takes the first letter of the first reading, e.g. W from WEI.
                return token.targets[0].substring(0, 1);
            default:
                // Words and other characters add their whole uppercase text, e.g. QQ.
                return token.targets[0];
        }
    }

    /** True for the ASCII letters a-z and A-Z. */
    public static boolean isLetter(char c) {
        // Unlike Character.isLetter, this returns false for Han characters and accented letters.
        return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
    }

    /**
     * The first reading of every token, spaces left out: 微信 gives "WEIXIN". Never empty.
     */
    public static String toPinyin(List<SearchToken> tokens) {
        StringBuilder sb = new StringBuilder();
        for (SearchToken token : tokens) {
            // Han tokens add their first reading, and other tokens their uppercase text.
            if (token.type != SearchToken.TYPE_SPACE) {
                sb.append(token.targets[0]);
            }
        }
        return sb.length() > 0 ? sb.toString() : NO_TOKENS;
    }
}
