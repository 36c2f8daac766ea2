/*
 * Lists the lifecycle and failure states of a download task, each with a fixed integer code. That
 * code is what gets stored: getValue turns a state into its number for the database row, and
 * fromValue turns a stored number back into a state. The numbers must therefore stay stable and
 * unique. toString gives an uppercase text label chosen by the same code.
 */
package com.android.launcher.download;

public enum DownloadState {

    /**
     * Non-negative codes 0 to 7 mark the normal lifecycle of a task.
     */
    PREPARING(0), //准备就绪、等待下载中
    WAITING(1),   //等待中
    STARTED(2),  //已经开始
    LOADING(3),   //下载中
    STOPPED(4),   //暂停
    SUCCEEDED(5),   //下载成功
    INSTALLING(6),   //安装中
    DELETED(7), //已经删除

    /**
     * Negative codes -1 to -5 are kept for the failure states, so a failure can be told apart from
     * a lifecycle state by its sign alone.
     */
    FAILED_BROKEN(-1),    //下载失败
    FAILED_NOEXIST(-2), //下载链接不存在
    FAILED_NETWORK(-3), //网络错误
    FAILED_SERVER(-4),  //服务器出错
    FAILED_NOFREESPACE(-5); //空间不足

    /**
     * Integer code written to the state column by createDownloadInfo and read back through
     * fromValue.
     */
    private int value = 0;

    private DownloadState(int value) {
        this.value = value;
    }

    /**
     * Maps a stored code back to its constant by matching it against each case. Any code outside
     * -5..7, for example 8, matches no case and returns null.
     */
    public static DownloadState fromValue(int value) {

        DownloadState result = null;
        switch (value) {
            case 0:
                result = PREPARING;
                break;
            case 1:
                result = WAITING;
                break;
            case 2:
                result = STARTED;
                break;
            case 3:
                result = LOADING;
                break;
            case 4:
                result = STOPPED;
                break;
            case 5:
                result = SUCCEEDED;
                break;
            case 6:
                result = INSTALLING;
                break;
            case 7:
                result = DELETED;
                break;
            case -1:
                result = FAILED_BROKEN;
                break;
            case -2:
                result = FAILED_NOEXIST;
                break;
            case -3:
                result = FAILED_NETWORK;
                break;
            case -4:
                result = FAILED_SERVER;
                break;
            case -5:
                result = FAILED_NOFREESPACE;
                break;
        }
        return result;
    }

    public int getValue() {
        return value;
    }

    /**
     * Picks the label by switching on the numeric code rather than the constant's name. Every
     * constant's code has a case, so the "state_none" default is not reached for any constant.
     */
    @Override
    public String toString() {
        String result = "state_none";
        switch (value) {
            case 0:
                result = "PREPARING";
                break;
            case 1:
                result = "WAITING";
                break;
            case 2:
                result = "STARTED";
                break;
            case 3:
                result = "LOADING";
                break;
            case 4:
                result = "STOPPED";
                break;
            case 5:
                result = "SUCCEEDED";
                break;
            case 6:
                result = "INSTALLING";
                break;
            case 7:
                result = "DELETEED";
                break;
            case -1:
                result = "FAILED_BROKEN";
                break;
            case -2:
                result = "FAILED_NOEXIST";
                break;
            case -3:
                result = "FAILED_NETWORK";
                break;
            case -4:
                result = "FAILED_SERVER";
                break;
            case -5:
                result = "FAILED_NOFREESPACE";
                break;
        }
        return result;
    }

}
