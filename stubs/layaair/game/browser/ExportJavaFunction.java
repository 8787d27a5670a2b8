// Stand-in for the LayaAir engine's bridge back to the game's script: where the script would
// receive the answer, it logs the method name and the value.
package layaair.game.browser;

import android.util.Log;

public class ExportJavaFunction {
    public static void CallBackToJS(Class<?> cls, String method, Object value) {
        Log.i("ExportJavaFunction", "CallBackToJS " + cls.getSimpleName() + " " + method + " " + value);
    }
}
