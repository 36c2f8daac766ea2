/*
 * Kinds of download, each with an integer code stored in the database. THEME, code 0, is the only
 * kind, and toString returns its label.
 */
package com.android.launcher.download;

public enum DownloadType {

    THEME(0),
    ;

    private int value = 0;

    private DownloadType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    @Override
    public String toString() {
        String result = "type_none";
        switch (value) {
            case 0:
                result = "THEME";
                break;
        }
        return result;
    }

}
