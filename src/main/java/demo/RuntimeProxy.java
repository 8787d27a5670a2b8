/*
 * Wraps an Activity as the IPluginRuntimeProxy given to the game engine, holding it from
 * construction onward.
 */
package demo;

import android.app.Activity;

import layaair.game.IMarket.IPluginRuntimeProxy;

/**
 * The engine's runtime proxy, built from the activity; the engine calls none of its members here.
 */
public class RuntimeProxy implements IPluginRuntimeProxy {
    private final Activity mActivity;

    public RuntimeProxy(Activity activity) {
        mActivity = activity;
    }
}
