package com.android.launcher.theme;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.IOException;
import java.io.InputStream;

public class ThemeImageDownloader extends BaseImageDownloader {

    public ThemeImageDownloader(Context context) {
        super(context);
    }

    @Override
    public InputStream a(String imageUri, Object extra) throws IOException {
        InputStream imageStream;
        switch (com.nostra13.universalimageloader.core.download.b_2.a(imageUri)) {
            case HTTP:
            case HTTPS:
                imageStream = b(imageUri, extra);
                break;
            case FILE:
                imageStream = d(imageUri, extra);
                break;
            case CONTENT:
                imageStream = e(imageUri, extra);
                break;
            case ASSETS:
                imageStream = f(imageUri, extra);
                break;
            case DRAWABLE:
                imageStream = g(imageUri, extra);
                break;
            case INPUTSTREAM:
                imageStream = extra instanceof InputStream ? (InputStream) extra
                        : h(imageUri, extra);
                break;
            case UNKNOWN:
            default:
                imageStream = h(imageUri, extra);
        }
        return imageStream;
    }
}
