/*
 * Decodes images for the image loader. On devices below API level 14, a URI ending in "webp" is
 * decoded by WebpFactory; every other URI goes to the base decoder. An empty or null URI yields
 * null without reading anything.
 */
package com.nostra13.universalimageloader.core.decode;

import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import com.nostra13.universalimageloader.utils.IoUtils;
import com.nostra13.universalimageloader.utils.L;
import com.torbeno.android.webp.WebpFactory;

import java.io.IOException;
import java.io.InputStream;

public class WebpImageDecoder extends BaseImageDecoder {

	public WebpImageDecoder(boolean loggingEnabled) {
		super(loggingEnabled);
	}

	/**
	 * @throws IOException
	 *             if some I/O error occurs reading image stream
     */
    @Override
    public Bitmap decode(ImageDecodingInfo decodingInfo) throws IOException {
		Bitmap result = null;
		
    	String imgUri = decodingInfo.getImageUri();
    	if (!TextUtils.isEmpty(imgUri)) {
			// The suffix check is case-sensitive, so "a.webp" on API 10 goes to WebpFactory while
			// "a.WEBP" goes to the base decoder.
			if (Build.VERSION.SDK_INT<14 && imgUri.endsWith("webp")) {
				InputStream imageStream =  getImageStream(decodingInfo);
				if (imageStream == null) {
					L.e("No stream for image [%s]", decodingInfo.getImageKey());
				} else {
					try {
			            result = WebpFactory.decode(imageStream);
					} finally {
						// Runs even when decoding throws, so the stream is always closed on this
						// path.
						IoUtils.closeSilently(imageStream);
					}
	    		}
			} else {
				result = super.decode(decodingInfo);
			}
		}
		return result;
    }
}
