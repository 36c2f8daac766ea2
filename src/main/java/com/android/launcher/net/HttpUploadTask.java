/*
 * Posts a byte array to one URL on the shared thread pool and reports through the inherited
 * callback. upload stores the body and submits this task to DefaultThreadPool, and the request
 * work is done in doRequest. Each attempt builds a fresh HttpPost and releases it through cancel
 * afterwards. At most one callback is made: recognised network exceptions report at once and
 * return, while other outcomes report after the loop.
 */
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
        // The array is kept by reference and read later on a pool thread, so its contents at send
        // time are what get posted.
        this.body = body;
        enqueue();
    }

    /**
     * <p>Description: 入队 </p>
     */
    private void enqueue() {
        DefaultThreadPool.getInstance().execute(this);
    }

    /**
     * Aborts any request in flight, then calls release. doRequest can call this twice for one
     * attempt, once in a branch and once in finally.
     */
    public void cancel() {
        if (request != null) {
            request.abort();
        }
        release();
    }

    @Override
    protected void doRequest() {
        // The reply and the HTTP status go to the callback after the loop, so a listener that
        // throws does not count as a failed attempt and does not re-send the request.
        byte[] resp = null;
        int failCode = 0;
        String failMsg = null;

        // 最多尝试3次, 仅未识别的异常会重试
        while (retryCount < 3) {
            try {
                HttpClient hclient = getHttpClient();
                // A new HttpPost is needed for each attempt because cancel aborts the previous
                // one.
                request = new HttpPost(url);
                request.setHeader("Content-Type", "multipart/form-data");
                request.setEntity(new ByteArrayEntity(body));
                HttpContext context = new BasicHttpContext();
                response = hclient.execute(request, context);
                int statusCode = response.getStatusLine().getStatusCode();
                // Any status other than 200 ends the loop without retrying. For example, 404
                // leaves failCode 404 with the status line as the message.
                if (statusCode == HttpStatus.SC_OK) {
                    HttpEntity he = response.getEntity();
                    if (he != null) {
                        resp = EntityUtils.toByteArray(he);
                    }
                    cancel();
                    break;
                } else {
                    String statusLine = response.getStatusLine().toString();
                    cancel();
                    failCode = statusCode;
                    failMsg = statusLine;
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                failMsg = e.toString();
                // Recognised exceptions report a fixed code and return at once, skipping the
                // report after the loop. The codes are 104 for interrupted I/O (which includes
                // socket timeouts), 101 for an unknown host, 102 for a connect failure and 103 for
                // a protocol error.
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
                // finally runs on every path, including the breaks and early returns, so the
                // request is released after each attempt.
                cancel();
            }
            // Reached only after an unrecognised exception, since success and HTTP errors break
            // before it.
            retryCount++;
        }
        // Callbacks run on the pool thread. Example: three unrecognised exceptions leave
        // retryCount at 3 and report 105 with the last exception text. A 200 reply without an
        // entity leaves resp null, failCode 0 and retryCount below 3, so no branch matches.
        if (callback != null) {
            if (resp != null) {
                callback.onSuccess(resp);
            } else if (failCode != 0) {
                callback.onFailure(failCode, failMsg);
            } else if (retryCount == 3) {
                // Three attempts ended with errors that none of the branches above knows.
                callback.onFailure(105, failMsg);
            }
        }
    }
}
