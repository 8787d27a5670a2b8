/*
 * Static Android helpers for full-screen windows, little-endian integer reads from a stream, and a
 * check for tall displays.
 */
package demo;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.io.IOException;
import java.io.InputStream;

public class Util {

    /**
     * Full screen with no title; called before setContentView.
     */
    public static void setWindowFullScreen(Window window) {
        // requestFeature works only before the window's content is set; once content exists,
        // Android throws.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Immersive: hides the navigation and status bars.
     */
    public static void hideNavigation(Window window) {
        // setSystemUiVisibility replaces the whole flag set. The sticky flag hides the bars again
        // after the user swipes them in.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * Little-endian, as BOOK.DAT is written; the end of the stream throws.
     */
    public static int readInt(InputStream in) throws IOException {
        // Java evaluates left to right, so the first two bytes form the low half: bytes 01 02 03
        // 04 give 0x04030201. A last byte of 0x80 or more makes the result negative.
        return readShort(in) | readShort(in) << 16;
    }

    public static int readShort(InputStream in) throws IOException {
        int b0 = in.read();
        int b1 = in.read();
        // read returns -1 at the end of the stream, which makes the OR negative.
        if ((b0 | b1) < 0) {
            throw new IOException("end of stream");
        }
        return b0 | b1 << 8;
    }

    /**
     * True where the display's long side is at least 1.97 times its short side.
     */
    public static boolean isAllScreenDevice(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float longSide = Math.max(dm.widthPixels, dm.heightPixels);
        float shortSide = Math.min(dm.widthPixels, dm.heightPixels);
        // Example: 1080x2160 gives 2.0, which is true; 1080x1920 gives about 1.78, which is false.
        // Either orientation works because max and min are taken.
        return longSide / shortSide >= 1.97f;
    }
}
