// Stand-in for the LayaAir engine: keeps the proxy and options, logs each call and gives a plain
// full-screen View where the engine would render the game's script.
package layaair.game.Market;

import android.content.Context;
import android.util.Log;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;

public class GameEngine implements IPlugin {
    private static final String TAG = "GameEngine";
    private final Context context;
    private final Map<String, String> options = new HashMap<>();
    private IPluginRuntimeProxy proxy;
    private View view;

    public GameEngine(Context context) {
        this.context = context;
    }

    public void game_plugin_set_runtime_proxy(IPluginRuntimeProxy proxy) {
        Log.i(TAG, "game_plugin_set_runtime_proxy " + proxy);
        this.proxy = proxy;
    }

    public void game_plugin_set_option(String key, String value) {
        Log.i(TAG, "game_plugin_set_option " + key + " " + value);
        options.put(key, value);
    }

    public void game_plugin_init(int version) {
        Log.i(TAG, "game_plugin_init " + version + " " + options);
        view = new View(context);
    }

    public View game_plugin_get_view() {
        Log.i(TAG, "game_plugin_get_view");
        return view;
    }

    /**
     * Unlike LayaAir's engine, which pauses its render and script loop here, this stub pauses
     * nothing; onResume and onDestory likewise only log.
     */
    public void game_plugin_onPause() {
        Log.i(TAG, "game_plugin_onPause");
    }

    public void game_plugin_onResume() {
        Log.i(TAG, "game_plugin_onResume");
    }

    public void game_plugin_onDestory() {
        Log.i(TAG, "game_plugin_onDestory");
    }
}
