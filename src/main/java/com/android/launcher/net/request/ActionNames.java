/*
 * Holds the action strings that controllers put in a request Record and expect back in a reply.
 * Each req name pairs with the rsp name that NetControllerCallback compares against the first
 * action the server returns.
 */
package com.android.launcher.net.request;

public final class ActionNames {
   /**
    * These fields are public, static and not final, so any code can reassign them for every
    * controller at once.
    */
   public static String reqBeautyGroups         = "ReqBeautyGroups";
   public static String rspBeautyGroups         = "RspBeautyGroups";

   public static String reqDownReport           = "ReqDownReport";
   public static String rspDownReport           = "RspDownReport";

   public static String reqHotCities = "ReqHotCities";
   public static String rspHotCities = "RspHotCities";

  /**
   * 拉取天气数据详情
   */
   public static String reqWeather = "ReqWeather";
   public static String rspWeather = "RspWeather";
    /**
     * 检查是否需要更新
     */
  public static String reqUpdate = "ReqUpdate";
  public static String rspUpdate = "RspUpdate";

  /**
   * 获取美女更新信息
   */
  public static String reqCheckBeautyUpdate = "ReqCheckBeautyUpdate";
  public static String rspCheckBeautyUpdate = "RspCheckBeautyUpdate";
}
