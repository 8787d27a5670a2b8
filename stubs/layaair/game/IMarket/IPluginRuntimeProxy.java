// Stand-in for the LayaAir engine's runtime proxy interface; nothing calls a member of it.
package layaair.game.IMarket;

public interface IPluginRuntimeProxy {
}
