/*
 * Holds the context and working list for EmojiLoadTask, which loadAsync runs on a new thread. Its
 * results land in the shared static emojiPages table, keyed by page number.
 */
package logic.task;

import android.content.Context;
import android.util.SparseArray;

import java.util.ArrayList;

import logic.vo.room.EmojiVo;

public final class EmojiLoader {
    public static SparseArray<ArrayList<EmojiVo>> emojiPages = new SparseArray<>();
    ArrayList<EmojiVo> emojis = new ArrayList<>();
    Context context;

    public EmojiLoader(Context context) {
        this.context = context;
    }

    public final void loadAsync() {
        new Thread(new EmojiLoadTask(this)).start();
    }
}
