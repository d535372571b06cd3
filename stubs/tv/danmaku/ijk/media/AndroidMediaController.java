// Stand-in for ijkplayer's AndroidMediaController: the play controls handed to IjkVideoView.
package tv.danmaku.ijk.media;

import android.content.Context;
import android.widget.MediaController;

public class AndroidMediaController extends MediaController {

    public AndroidMediaController(Context context) {
        super(context);
    }
}
