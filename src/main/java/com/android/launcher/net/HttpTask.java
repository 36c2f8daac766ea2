/*
 * Base for requests run on a thread pool: a subclass implements doRequest() using the client from
 * getHttpClient(), and release() frees that client afterwards. The client is built once per task
 * with the timeouts, the user agent and, on a wap network, the APN proxy. It is reused for every
 * retry until release() discards it.
 */
package com.android.launcher.net;

import android.content.Context;

import com.android.launcher3.LauncherApplication;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * <p>Description: http任务基类, 由线程池执行 </p>
 * Holds the URL, the attempt count, the last response and the callback; run() performs the request
 * on the pool thread through doRequest().
 */
public abstract class HttpTask implements Runnable {

    /** 连接与读取超时(毫秒). */
    private static final int TIMEOUT = 20000;

    /** 请求地址. */
    protected String url;

    /** 已尝试次数. */
    protected int retryCount = 0;

    /** 服务端响应. */
    protected HttpResponse response = null;

    /** 结果回调. */
    protected ResponseCallback callback = null;

    /**
     * Created on first use; release() sets it back to null, so a later request builds a fresh one.
     */
    private HttpClient httpClient = null;

    public HttpTask(String url) {
        this.url = url;
    }

    public void setCallback(ResponseCallback callback) {
        this.callback = callback;
    }

    /**
     * <p>Description: 获取http客户端, 带UA, 超时与wap代理 </p>
     * @return HttpClient
     */
    protected HttpClient getHttpClient() {
        if (httpClient == null) {
            HttpParams params = new BasicHttpParams();
            // TIMEOUT applies both to connecting and to waiting for data: at 20000 ms, a silent
            // server is given up after 20 seconds.
            HttpConnectionParams.setConnectionTimeout(params, TIMEOUT);
            HttpConnectionParams.setSoTimeout(params, TIMEOUT);
            HttpProtocolParams.setUserAgent(params, ClientInfo.getUserAgent());
            HttpHost proxy = getWapProxy();
            if (proxy != null) {
                // With a proxy set, every request of this client goes through it.
                params.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
            }
            httpClient = new DefaultHttpClient(params);
        }
        return httpClient;
    }

    /**
     * The proxy of the current APN on a wap network, else null (direct).
     */
    private static HttpHost getWapProxy() {
        Context context = LauncherApplication.getInstance();
        if (context == null) {
            return null;
        }
        try {
            if (NetworkUtil.isWapNetwork(context)) {
                String proxy = NetworkUtil.getProxy(context);
                if (proxy != null && proxy.length() > 0) {
                    int port = NetworkUtil.getPort(context);
                    // A missing or non-positive port falls back to 80, e.g. port 0 gives proxy:80.
                    return new HttpHost(proxy, port > 0 ? port : 80);
                }
            }
        } catch (RuntimeException e) {
            // The APN table may be unreadable (no cursor, or no permission): connect directly.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * <p>Description: 释放连接 </p>
     */
    public void release() {
        if (httpClient != null) {
            // Shutting the connection manager down closes its open connections; the client cannot
            // be used again, hence the null.
            httpClient.getConnectionManager().shutdown();
            httpClient = null;
        }
        // Dropping the response lets its data be collected.
        response = null;
    }

    /**
     * <p>Description: 执行请求, 在线程池线程中调用 </p>
     */
    protected abstract void doRequest();

    @Override
    public void run() {
        // The pool thread only calls doRequest(); an exception it throws ends the run.
        doRequest();
    }
}
