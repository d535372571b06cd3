// Stand-in for ijkplayer's IjkMediaPlayer (static members the app calls). The stand-in player has no native
// library, so there is nothing to load and nothing to profile.
package tv.danmaku.ijk.media.player;

public final class IjkMediaPlayer {

    private IjkMediaPlayer() {
    }

    public static void loadLibrariesOnce(Object libLoader) {
    }

    public static void native_profileBegin(String libName) {
    }

    public static void native_profileEnd() {
    }
}
