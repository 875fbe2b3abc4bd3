// Stand-in for android-gif-drawable's GifDrawable (its AAR needs native code that cannot load here):
// decodes the image with the platform's BitmapFactory and shows it still (a GIF shows its first frame).
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;

public class GifDrawable extends BitmapDrawable {

    /** @throws IOException if the bytes are not an image BitmapFactory can decode */
    public GifDrawable(byte[] bytes) throws IOException {
        super((Resources) null, decode(bytes));
    }

    private static Bitmap decode(byte[] bytes) throws IOException {
        Bitmap bitmap = bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (bitmap == null) {
            throw new IOException("Cannot decode image");
        }
        return bitmap;
    }
}
