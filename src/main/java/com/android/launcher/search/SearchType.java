/*
 * Two constants with no fields or behaviour, told apart by identity.
 */
package com.android.launcher.search;

/**
 * How an entry got into the result list: every app for an empty box, or a match of the input.
 */
public enum SearchType {
    SearchByNull,
    SearchByName
}
