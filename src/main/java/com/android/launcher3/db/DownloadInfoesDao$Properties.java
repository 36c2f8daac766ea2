package com.android.launcher3.db;

import a.a.a.g;

/**
 * Properties of entity DownloadInfoes.
*/
public class DownloadInfoesDao$Properties {
    /**
     * Each entry's leading number must equal that column's position in createTable and its offset
     * in readEntity. Only Id passes true, and its column name is "_id" rather than the upper-case
     * form the others use.
     */
    public final static g Id = new g(0, Long.class, "id", true, "_id");
    public final static g App_id = new g(1, Integer.class, "app_id", false, "APP_ID");
    public final static g Local_path = new g(2, String.class, "local_path", false, "LOCAL_PATH");
    public final static g App_url = new g(3, String.class, "app_url", false, "APP_URL");
    public final static g Package_name = new g(4, String.class, "package_name", false, "PACKAGE_NAME");
    public final static g App_name = new g(5, String.class, "app_name", false, "APP_NAME");
    public final static g App_progress = new g(6, Integer.class, "app_progress", false, "APP_PROGRESS");
    public final static g Total_size = new g(7, Integer.class, "total_size", false, "TOTAL_SIZE");
    public final static g Donwload_size = new g(8, Integer.class, "donwload_size", false, "DONWLOAD_SIZE");
    public final static g Icon_url = new g(9, String.class, "icon_url", false, "ICON_URL");
    public final static g State = new g(10, Integer.class, "state", false, "STATE");
    public final static g Type = new g(11, Integer.class, "type", false, "TYPE");
    public final static g Pack_md5 = new g(12, String.class, "pack_md5", false, "PACK_MD5");
    public final static g Packid = new g(13, Integer.class, "packid", false, "PACKID");
}
