package com.android.launcher.net;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

public class HttpUploadTask extends HttpTask {
    /** 待上传的二进制数据. */
    private byte[] body = null;

    /** http请求对象. */
    private HttpPost request = null;

    public HttpUploadTask(String url) {
        super(url);
    }

    /**
     * 上传数据
     *
     * @param body 二进制数据
     */
    public void upload(byte[] body) {
        this.body = body;
        enqueue();
    }

    /**
     * <p>Description: 入队 </p>
     */
    private void enqueue() {
        DefaultThreadPool.getInstance().execute(this);
    }

    public void cancel() {
        if (request != null) {
            request.abort();
        }
        release();
    }

    @Override
    protected void doRequest() {

        // 最多尝试3次, 仅未识别的异常会重试
        while (retryCount < 3) {
            try {
                HttpClient hclient = getHttpClient();
                request = new HttpPost(url);
                request.setHeader("Content-Type", "multipart/form-data");
                request.setEntity(new ByteArrayEntity(body));
                HttpContext context = new BasicHttpContext();
                response = hclient.execute(request, context);
                int statusCode = response.getStatusLine().getStatusCode();
                if (statusCode == HttpStatus.SC_OK) {
                    HttpEntity he = response.getEntity();
                    if (he != null) {
                        byte[] resp = EntityUtils.toByteArray(he);
                        if (callback != null) {
                            callback.onSuccess(resp);
                        }
                    }
                    cancel();
                    return;
                } else {
                    String statusLine = response.getStatusLine().toString();
                    cancel();
                    if (callback != null) {
                        callback.onFailure(statusCode, statusLine);
                    }
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (e instanceof InterruptedIOException) {
                    cancel();
                    if (callback != null) {
                        callback.onFailure(104, e.toString());
                    }
                    return;
                } else if (e instanceof UnknownHostException) {
                    cancel();
                    if (callback != null) {
                        callback.onFailure(101, e.toString());
                    }
                    return;
                } else if (e instanceof ConnectException) {
                    cancel();
                    if (callback != null) {
                        callback.onFailure(102, e.toString());
                    }
                    return;
                } else if (e instanceof ClientProtocolException) {
                    cancel();
                    if (callback != null) {
                        callback.onFailure(103, e.toString());
                    }
                    return;
                }
            } finally {
                cancel();
            }
            retryCount++;
        }
    }
}
