/*
 * Matches search input against an app label that is split into SearchTokens. match tries three
 * ways in a fixed order. First it looks for a case-insensitive substring of the joined token
 * sources. Next it looks for a run over the tokens' readings, which matchRun finds by recursing
 * through follow and next. Last it looks for a substring of the search key and maps it back to
 * tokens with tokensOfInitials. On success the matched label characters, in their own case, are
 * appended to the caller's buffer. The class keeps no state between calls.
 */
package com.android.launcher.search;

import java.util.ArrayList;
import java.util.List;

/**
 * Decides whether an input finds an app, ignoring case. The input matches when it is
 * <ul>
 * <li>a part of the label itself ("微", "cam" for Camera),</li>
 * <li>a part of the search key, the initials with a leading '#' for labels that do not start
 * with a letter ("wx" for 微信, "#" for 360手机卫士), or</li>
 * <li>a run over consecutive tokens, spaces in the input and the label left out, where the first
 * token gives any part of one of its readings and each further token a leading part of one of
 * its readings ("weixin", "weix", "wxin", "微x" for 微信; "qqyy" for QQ音乐).</li>
 * </ul>
 * Every part of a matching input matches too. SearchUI relies on that: once an input finds
 * nothing, it does not search any input that contains it.
 */
public class SearchMatcher {

    private SearchMatcher() {
    }

    /**
     * Returns whether input finds the app with these tokens and search key. On a match the part
     * of the label that matched is appended to matchText (empty for the '#' alone).
     */
    public static boolean match(List<SearchToken> tokens, String searchKey, String input,
            StringBuffer matchText) {
        if (tokens == null || input == null) {
            return false;
        }
        // starts[i] is where token i begins in the joined label, and starts[n] is its end, so a
        // token range {a, b} maps to the label slice from starts[a] to starts[b + 1]; for sources
        // "QQ", "音", "乐" starts is {0, 2, 3, 4} and the range {0, 2} gives "QQ音乐".
        int[] starts = new int[tokens.size() + 1];
        StringBuilder label = new StringBuilder();
        for (int i = 0; i < tokens.size(); i++) {
            starts[i] = label.length();
            label.append(tokens.get(i).source);
        }
        starts[tokens.size()] = label.length();

        // An empty input is found at 0, so it matches every label and appends nothing; spaces are
        // compared as they are here, and only matchRun drops them.
        int at = indexOfIgnoreCase(label.toString(), input);
        if (at >= 0) {
            matchText.append(label, at, at + input.length());
            return true;
        }
        // Reached only when no direct substring exists; with readings QQ, YIN and YUE, "qqyy"
        // takes "qq" from token 0, "y" from token 1 and the last "y" from token 2, giving the
        // range {0, 2}.
        int[] run = matchRun(tokens, input);
        if (run != null) {
            matchText.append(label, starts[run[0]], starts[run[1] + 1]);
            return true;
        }
        if (searchKey != null) {
            // When found, the index is shifted back by the number of characters the key has beyond
            // the initials, which turns it into an index in the initials string; for a key one
            // character longer, a hit at 0 of length 2 gives the range -1 to 1, which covers the
            // first token with an initial.
            at = indexOfIgnoreCase(searchKey, input);
            if (at >= 0) {
                // Only a part that takes in the leading '#' gets here; any other part of the key
                // is a run of initials and matched above.
                run = tokensOfInitials(tokens, at - (searchKey.length()
                        - PinyinUtils.toInitials(tokens).length()), input.length());
                // A null run means the range covered no initials; that still counts as a match,
                // with nothing appended.
                if (run != null) {
                    matchText.append(label, starts[run[0]], starts[run[1] + 1]);
                }
                return true;
            }
        }
        return false;
    }

    private static int indexOfIgnoreCase(String text, String part) {
        // Tries every start position with regionMatches ignoring case; when part is longer than
        // text the loop never runs and -1 is returned.
        for (int i = 0; i + part.length() <= text.length(); i++) {
            if (text.regionMatches(true, i, part, 0, part.length())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The first and last token index of a run that spells input, or null.
     */
    private static int[] matchRun(List<SearchToken> tokens, String input) {
        // Whitespace is removed from the input and space tokens from the candidates, so "qq yy"
        // and "qqyy" find the same run.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < input.length(); i++) {
            if (!Character.isWhitespace(input.charAt(i))) {
                sb.append(input.charAt(i));
            }
        }
        String query = sb.toString();
        List<Integer> words = new ArrayList<Integer>();
        for (int i = 0; i < tokens.size(); i++) {
            if (tokens.get(i).type != SearchToken.TYPE_SPACE) {
                words.add(i);
            }
        }
        // Nothing can match when the input is all whitespace or the label holds only spaces.
        if (query.length() == 0 || words.isEmpty()) {
            return null;
        }
        // failed[w][pos] records that no run starting at word w, from the beginning of its
        // readings, can spell the query from pos; next is only called with pos below the query
        // length, so the table bounds hold.
        boolean[][] failed = new boolean[words.size()][query.length()];
        // Words are tried in label order, then their readings, then every offset in a reading, and
        // the first success wins, so the earliest starting word is reported.
        for (int w = 0; w < words.size(); w++) {
            for (String target : tokens.get(words.get(w)).targets) {
                for (int offset = 0; offset < target.length(); offset++) {
                    int last = follow(tokens, words, w, target, offset, query, 0, failed);
                    if (last >= 0) {
                        return new int[] {words.get(w), words.get(last)};
                    }
                }
            }
        }
        return null;
    }

    /**
     * Tries query from pos against target from offset, then the rest against the leading parts
     * of the following tokens. Returns the index in words of the last token used, or -1.
     */
    private static int follow(List<SearchToken> tokens, List<Integer> words, int w, String target,
            int offset, String query, int pos, boolean[][] failed) {
        // common is the length of the shared stretch of target from offset and query from pos.
        int common = 0;
        while (offset + common < target.length() && pos + common < query.length()
                && sameIgnoreCase(target.charAt(offset + common), query.charAt(pos + common))) {
            common++;
        }
        // The longest piece is tried first and then shorter ones, so a token can leave letters for
        // the next token; with readings AB and BC, query "abc" fails after taking "ab" but
        // succeeds after taking only "a".
        for (int k = common; k > 0; k--) {
            // Reaching the end of the query means token w was the last one used.
            if (pos + k == query.length()) {
                return w;
            }
            // Every word after the first must match from the start of one of its readings.
            int last = next(tokens, words, w + 1, query, pos + k, failed);
            if (last >= 0) {
                return last;
            }
        }
        return -1;
    }

    private static int next(List<SearchToken> tokens, List<Integer> words, int w, String query,
            int pos, boolean[][] failed) {
        // The memo is sound because the outcome depends only on w and pos while the query stays
        // fixed within one matchRun call.
        if (w >= words.size() || failed[w][pos]) {
            return -1;
        }
        for (String target : tokens.get(words.get(w)).targets) {
            int last = follow(tokens, words, w, target, 0, query, pos, failed);
            if (last >= 0) {
                return last;
            }
        }
        failed[w][pos] = true;
        return -1;
    }

    private static boolean sameIgnoreCase(char a, char b) {
        // Compares the uppercase forms and then the lowercase forms, as String.regionMatches does
        // when ignoring case, so run matches and substring matches agree on letters.
        return Character.toUpperCase(a) == Character.toUpperCase(b)
                || Character.toLowerCase(a) == Character.toLowerCase(b);
    }

    /**
     * The first and last token index whose initials cover [from, from + length) of the initials,
     * or null when that range covers none (the '#' alone).
     */
    private static int[] tokensOfInitials(List<SearchToken> tokens, int from, int length) {
        int end = from + length;
        int pos = 0;
        int first = -1;
        int last = -1;
        // pos is where token i's initials begin in the initials string; tokens whose initial is
        // null add nothing and are skipped.
        for (int i = 0; i < tokens.size(); i++) {
            String initial = PinyinUtils.initialOf(tokens.get(i));
            if (initial == null) {
                continue;
            }
            int next = pos + initial.length();
            // Token i overlaps the range when its initials end after from and start before end;
            // with initials of length 1, from -1 and length 2, only token 0 overlaps.
            if (next > from && pos < end) {
                if (first < 0) {
                    first = i;
                }
                last = i;
            }
            pos = next;
        }
        return first < 0 ? null : new int[] {first, last};
    }
}
