/*
 * Stores one label piece for SearchMatcher, which joins the source fields into the label and
 * matches input against the targets.
 */
package com.android.launcher.search;

/**
 * One piece of a label: a Han character with its pinyin readings, a run of other letters and
 * digits, a space, or any other single character. The readings are uppercase; a Han character
 * also reads as itself, so input that mixes characters and pinyin still matches.
 */
public class SearchToken {
    /**
     * The type values are distinct ints that are only compared for equality.
     */
    static final int TYPE_WORD = 0;
    static final int TYPE_HANZI = 1;
    static final int TYPE_SPACE = 2;
    static final int TYPE_OTHER = 3;

    /**
     * One of the TYPE_ constants; SearchMatcher leaves TYPE_SPACE tokens out of runs.
     */
    final int type;
    /** The characters of the label this token covers. */
    final String source;
    /** Uppercase readings; the first is the one used for initials and sorting. */
    final String[] targets;

    SearchToken(int type, String source, String[] targets) {
        this.type = type;
        this.source = source;
        this.targets = targets;
    }
}
