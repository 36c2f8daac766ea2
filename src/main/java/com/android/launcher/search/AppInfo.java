/*
 * Wraps a launcher app for search: the label, the launcher3 app it opens, a token list that
 * callers fill through getTokens, and the state of the latest match. nameComparator orders entries
 * by the pinyin of their tokens, and resultComparator by where matchText falls in the label.
 * equals and hashCode both use the label and the launch intent's filter, so hashed collections
 * treat a reloaded app as the same entry.
 */
package com.android.launcher.search;

import android.content.Intent;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * One launcher app as the search sees it: its label, the label's tokens, its search key (first
 * the label, then the initials once SearchUI has built the index) and the match of the current
 * input.
 */
public class AppInfo {
    /** By pinyin, so Han and Latin labels sort together alphabetically, then by label. */
    public static final Comparator<AppInfo> nameComparator = new Comparator<AppInfo>() {
        @Override
        public int compare(AppInfo a, AppInfo b) {
            // An entry whose tokens are empty reads as "#", which sorts before digits and
            // uppercase letters, so unindexed apps come first.
            int result = PinyinUtils.toPinyin(a.tokens).compareTo(PinyinUtils.toPinyin(b.tokens));
            return result != 0 ? result : a.title.compareTo(b.title);
        }
    };

    /** Apps whose matched part starts earlier in the label come first, then by name. */
    public static final Comparator<AppInfo> resultComparator = new Comparator<AppInfo>() {
        @Override
        public int compare(AppInfo a, AppInfo b) {
            // Integer.compare avoids the overflow a subtraction would hit with the MAX_VALUE of
            // unmatched entries.
            int result = Integer.compare(a.matchPosition(), b.matchPosition());
            return result != 0 ? result : nameComparator.compare(a, b);
        }
    };

    private final String title;
    private final com.android.launcher3.AppInfo launchInfo;
    private final List<SearchToken> tokens = new ArrayList<SearchToken>();
    private String searchKey;
    private SearchType searchType = SearchType.SearchByNull;
    private String matchText;
    private int matchIndex = -1;
    private int matchLength;

    public AppInfo(String label, com.android.launcher3.AppInfo launchInfo) {
        // A null label becomes empty, so indexOf, equals and hashCode never meet null.
        this.title = label == null ? "" : label;
        this.launchInfo = launchInfo;
        this.searchKey = this.title;
    }

    public String getSearchKey() {
        return searchKey;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    public List<SearchToken> getTokens() {
        return tokens;
    }

    public CharSequence getDisplayName() {
        return title;
    }

    public String getTitle() {
        return title;
    }

    public com.android.launcher3.AppInfo getLaunchInfo() {
        return launchInfo;
    }

    public void setSearchType(SearchType searchType) {
        this.searchType = searchType;
    }

    public void clearMatch() {
        // Only the text is reset; the search type, index and length keep their values.
        matchText = null;
    }

    /** The part of the label the input matched, or null when listed without an input. */
    public String getMatchText() {
        return matchText;
    }

    public void setMatchText(String matchText) {
        this.matchText = matchText;
    }

    public void setMatchIndex(int matchIndex) {
        this.matchIndex = matchIndex;
    }

    public void setMatchLength(int matchLength) {
        this.matchLength = matchLength;
    }

    /** True while the entry is listed as a match of the current input. */
    public boolean isNameMatch() {
        return searchType == SearchType.SearchByName;
    }

    /** Nothing in the launcher hides an app from the search. */
    public boolean isHidden() {
        return false;
    }

    /** Nothing in the launcher chains entries, so every entry stands alone. */
    public AppInfo getNext() {
        return null;
    }

    private int matchPosition() {
        // E.g. title "Mail Box" and matchText "Box" give 5, while text not found verbatim in the
        // label gives -1.
        int at = matchText == null || matchText.length() == 0 ? -1 : title.indexOf(matchText);
        // No match sorts last, because -1 becomes Integer.MAX_VALUE.
        return at < 0 ? Integer.MAX_VALUE : at;
    }

    /** The same label and launch intent make the same app, so a reload adds no duplicates. */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AppInfo)) {
            return false;
        }
        AppInfo other = (AppInfo) o;
        Intent a = launchInfo == null ? null : launchInfo.intent;
        Intent b = other.launchInfo == null ? null : other.launchInfo.intent;
        // filterEquals compares action, data, type, package, component and categories, but not
        // extras.
        return title.equals(other.title) && (a == null ? b == null : b != null && a.filterEquals(b));
    }

    @Override
    public int hashCode() {
        Intent intent = launchInfo == null ? null : launchInfo.intent;
        // filterHashCode agrees with filterEquals, so entries that are equal also hash alike.
        return 31 * title.hashCode() + (intent == null ? 0 : intent.filterHashCode());
    }
}
