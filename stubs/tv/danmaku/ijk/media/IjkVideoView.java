// Stand-in for ijkplayer's IjkVideoView (obfuscated member names as the app calls them). It takes a URL and
// plays nothing: the cover image shows while stopped, the wait image while started (waiting for a stream
// it never decodes). The path is kept across stop and release, so resume opens it again.
package tv.danmaku.ijk.media;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class IjkVideoView extends FrameLayout {

    private ImageView coverView;
    private ImageView waitView;
    private String path;
    private boolean opened;
    private boolean started;

    public IjkVideoView(Context context) {
        super(context);
    }

    /** setMediaController: nothing plays, so there is nothing to control. */
    public void a(AndroidMediaController controller) {
    }

    /** The image shown while stopped. */
    public void b(ImageView view) {
        coverView = view;
        showState();
    }

    /** The image shown while waiting for the video. */
    public void a(ImageView view) {
        waitView = view;
        showState();
    }

    /** setVideoPath: opens the URL. */
    public void a(String path) {
        this.path = path;
        opened = true;
    }

    public void start() {
        started = opened;
        showState();
    }

    /** resume: opens the kept path again. */
    public void e() {
        opened = path != null;
    }

    /** Called between e() and start() on resume; changes nothing here. */
    public void b() {
    }

    /** isBackgroundPlayEnabled: the app never turns background play on. */
    public boolean g() {
        return false;
    }

    /** stopPlayback */
    public void a() {
        opened = false;
        started = false;
        showState();
    }

    /** release */
    public void a(boolean clearTargetState) {
        opened = false;
        if (clearTargetState) {
            started = false;
        }
        showState();
    }

    /** stopBackgroundPlay: nothing plays in the background. */
    public static void i() {
    }

    /** Called after release; changes nothing here. */
    public void d() {
    }

    /** enterBackground: nothing plays, so there is nothing to move to the background. */
    public void h() {
    }

    private void showState() {
        if (coverView != null) {
            coverView.setVisibility(started ? GONE : VISIBLE);
        }
        if (waitView != null) {
            waitView.setVisibility(started ? VISIBLE : GONE);
        }
    }
}
