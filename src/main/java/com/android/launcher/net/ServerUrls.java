/*
 * Chooses API base addresses by a static environment code. In the product environment, which is
 * the default, each address passes through redirect.
 */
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
        // sEnvironment is private, starts equal to PRODUCT and is not changed in this class, so
        // the product branch is taken.
        if (sEnvironment == PRODUCT) {
            return redirect("http://beauty.api.launcher.example/api");
        }
        return "http://192.168.1.61/beauty2_api/api";
    }

    /**
     * <p>Description: 获取天气接口地址接口地址</p>
     * @return String
     */
    public static String getWeatherApiUrl() {
        if (sEnvironment == PRODUCT) {
            return redirect("http://weather.api.launcher.example/api");
        }
        return "http://weather.api.launcher.example/api";
    }
    
    /**
     * <p>Description: 获取自升级接口地址.</p>
     * @return String
     */
    public static String getUpdateApiUrl() {
        if (sEnvironment == PRODUCT) {
            return redirect("http://updatesys.api.launcher.example/api");
        }

        return "http://updatesys.api.launcher.example/api";
    }
    
    /**
     * <p>Description: 系统属性 launcher.server (如 http://127.0.0.1:8089) 设置时, 地址的协议与主机换成该服务器 </p>
     * @param url 原地址
     * @return String
     */
    public static String redirect(String url) {
        String server = System.getProperty("launcher.server");
        // The pattern matches a lower-case scheme and the host, including any port, up to the
        // first slash, so the path is kept. For example, a server property set to another scheme,
        // host and port turns the weather address into that server followed by /api.
        // quoteReplacement keeps any $ or \ in the property literal.
        return server == null ? url : url.replaceFirst("^[a-z]+://[^/]+", java.util.regex.Matcher.quoteReplacement(server));
    }

}
