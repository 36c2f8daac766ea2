package com.android.launcher.net;

public final class ServerUrls {
    private static int sEnvironment = 1002;

    /**
     * <p>Description: 正式环境 </p>
     */
    private static final int PRODUCT = 1002;

    /**
     * <p>Description: 获取美化Api接口地址 </p>
     * @return String
     */
    public static String getBeautyApiUrl() {
        if (sEnvironment == PRODUCT) {
            return "http://beauty.api.launcher.example/api";
        }
        return "http://192.168.1.61/beauty2_api/api";
    }

    /**
     * <p>Description: 获取天气接口地址接口地址</p>
     * @return String
     */
    public static String getWeatherApiUrl() {
        if (sEnvironment == PRODUCT) {
            return "http://weather.api.launcher.example/api";
        }
        return "http://weather.api.launcher.example/api";
    }
    
    /**
     * <p>Description: 获取自升级接口地址.</p>
     * @return String
     */
    public static String getUpdateApiUrl() {
        if (sEnvironment == PRODUCT) {
            return "http://updatesys.api.launcher.example/api";
        }

        return "http://updatesys.api.launcher.example/api";
    }
    

}
