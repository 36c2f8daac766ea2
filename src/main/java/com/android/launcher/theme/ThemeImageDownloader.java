package com.android.launcher.theme;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Callable;

public class ThemeImageDownloader extends BaseImageDownloader {

    /**
     * Key prefix for images whose stream is passed as the downloader extra, or a Callable that opens
     * it. The stock schemes do not have it, so getStream checks it first.
     */
    public static final String INPUTSTREAM = "inputstream://";

    public ThemeImageDownloader(Context context) {
        super(context);
    }

    @Override
    public InputStream getStream(String imageUri, Object extra) throws IOException {
        InputStream imageStream;
        if (imageUri != null && imageUri.startsWith(INPUTSTREAM)) {
            // A Callable opens its stream only here, when the image is in no cache, so a cached
            // image leaves no stream open.
            if (extra instanceof Callable) {
                try {
                    extra = ((Callable<?>) extra).call();
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
            imageStream = extra instanceof InputStream ? (InputStream) extra
                    : getStreamFromOtherSource(imageUri, extra);
            return imageStream;
        }
        // Any other key is handled by its scheme: http and https go to the network, and file,
        // content, assets and drawable go to their base-class loaders.
        switch (ImageDownloader.Scheme.ofUri(imageUri)) {
            case HTTP:
            case HTTPS:
                imageStream = getStreamFromNetwork(imageUri, extra);
                break;
            case FILE:
                imageStream = getStreamFromFile(imageUri, extra);
                break;
            case CONTENT:
                imageStream = getStreamFromContent(imageUri, extra);
                break;
            case ASSETS:
                imageStream = getStreamFromAssets(imageUri, extra);
                break;
            case DRAWABLE:
                imageStream = getStreamFromDrawable(imageUri, extra);
                break;
            case UNKNOWN:
            // Unrecognised schemes fall through to getStreamFromOtherSource, which a subclass can
            // override.
            default:
                imageStream = getStreamFromOtherSource(imageUri, extra);
        }
        return imageStream;
    }
}
