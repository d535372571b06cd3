/*
 * Scans the asset folders emot/a, emot/b and emot/c, decodes every file whose name contains
 * "s.gif" into an EmojiVo, and splits the collected list into pages of 28 stored in
 * EmojiLoader.emojiPages. The three folder blocks run in fixed order, so entries from folder a
 * come first, then b, then c, each in the order the AssetManager lists them. An exception in one
 * folder is printed and skips the rest of that folder only. After paging, the loader's working
 * list is cleared and dropped.
 */
package logic.task;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import logic.vo.room.EmojiVo;

/**
 * Holds the EmojiLoader whose context supplies the assets and whose emojis list collects the
 * results.
 */
final class EmojiLoadTask implements Runnable {
    private EmojiLoader loader;

    EmojiLoadTask(EmojiLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void run() {
        String path = "emot/a";
        AssetManager assetManager = loader.context.getAssets();
        try {
            String[] emotionDir = assetManager.list(path);
            if (emotionDir.length > 0) {
                String fileName;
                EmojiVo emojiVo;
                String assetFile;
                Bitmap bitmap;
                String emotId;
                // The id is matched against the full asset path, not the bare file name. For
                // example, "emot/b/12_s.gif" gives groups "b" and "12" and so the id "[b/12]".
                String pattern = "^emot/([abc])/(\\d+)_s.gif$";
                Pattern p = Pattern.compile(pattern);
                Matcher matcher;
                for (String emotion: emotionDir) {
                    fileName = emotion;
                    // This substring test is looser than the pattern, so a name such as "x_s.gif"
                    // passes here but keeps the empty id.
                    if (fileName.indexOf("s.gif") >= 0) {
                        emojiVo = new EmojiVo();
                        assetFile = path + "/" + fileName;
                        // BitmapFactory returns null for a file it cannot decode, and the entry is
                        // still added with its path and id.
                        bitmap = decodeAsset(assetManager, assetFile);
                        emojiVo.path = assetFile;
                        emojiVo.bitmap = bitmap;
                        emotId = "";
                        matcher = p.matcher(assetFile);
                        if (matcher.find()) {
                            emotId = "[" + matcher.group(1) + "/" + matcher.group(2) + "]";
                        }
                        emojiVo.id = emotId;
                        loader.emojis.add(emojiVo);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Same steps as for folder a; only the path differs.
        path = "emot/b";
        assetManager = loader.context.getAssets();
        try {
            String[] emotionDir = assetManager.list(path);
            if (emotionDir.length > 0) {
                String fileName;
                EmojiVo emojiVo;
                String assetFile;
                Bitmap bitmap;
                String emotId;
                String pattern = "^emot/([abc])/(\\d+)_s.gif$";
                Pattern p = Pattern.compile(pattern);
                Matcher matcher;
                for (String emotion: emotionDir) {
                    fileName = emotion;
                    if (fileName.indexOf("s.gif") >= 0) {
                        emojiVo = new EmojiVo();
                        assetFile = path + "/" + fileName;
                        bitmap = decodeAsset(assetManager, assetFile);
                        emojiVo.path = assetFile;
                        emojiVo.bitmap = bitmap;
                        emotId = "";
                        matcher = p.matcher(assetFile);
                        if (matcher.find()) {
                            emotId = "[" + matcher.group(1) + "/" + matcher.group(2) + "]";
                        }
                        emojiVo.id = emotId;
                        loader.emojis.add(emojiVo);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Same steps again for the last folder.
        path = "emot/c";
        assetManager = loader.context.getAssets();
        try {
            String[] emotionDir = assetManager.list(path);
            if (emotionDir.length > 0) {
                String fileName;
                EmojiVo emojiVo;
                String assetFile;
                Bitmap bitmap;
                String emotId;
                String pattern = "^emot/([abc])/(\\d+)_s.gif$";
                Pattern p = Pattern.compile(pattern);
                Matcher matcher;
                for (String emotion: emotionDir) {
                    fileName = emotion;
                    if (fileName.indexOf("s.gif") >= 0) {
                        emojiVo = new EmojiVo();
                        assetFile = path + "/" + fileName;
                        bitmap = decodeAsset(assetManager, assetFile);
                        emojiVo.path = assetFile;
                        emojiVo.bitmap = bitmap;
                        emotId = "";
                        matcher = p.matcher(assetFile);
                        if (matcher.find()) {
                            emotId = "[" + matcher.group(1) + "/" + matcher.group(2) + "]";
                        }
                        emojiVo.id = emotId;
                        loader.emojis.add(emojiVo);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Paging example: 60 emojis give ceil(60/28) = 3 pages holding 28, 28 and 4 entries under
        // keys 0, 1 and 2. Existing emojiPages entries with those keys are overwritten, and higher
        // keys from an earlier run stay. With no emojis found, no page is stored and the working
        // list is kept.
        int itemsPerPage = 28;
        if (loader.emojis != null && loader.emojis.size() > 0) {
            int totalPages = (int) Math.ceil(loader.emojis.size() / (double) itemsPerPage);
            for (int pageIndex = 0; pageIndex < totalPages; pageIndex++) {
                ArrayList<EmojiVo> list = new ArrayList<EmojiVo>();
                for (int itemIndex = pageIndex * itemsPerPage; itemIndex < (pageIndex + 1)
                        * itemsPerPage && itemIndex < loader.emojis.size(); itemIndex++) {
                    list.add(loader.emojis.get(itemIndex));
                }
                EmojiLoader.emojiPages.put(pageIndex, list);
            }
            // The working list is emptied and dropped only after its items are copied into the
            // pages.
            loader.emojis.clear();
            loader.emojis = null;
        }
    }

    /** Decodes one asset picture and closes its stream, also when decoding fails. */
    private static Bitmap decodeAsset(AssetManager assetManager, String assetFile) throws IOException {
        InputStream in = assetManager.open(assetFile);
        try {
            return BitmapFactory.decodeStream(in, null, null);
        } finally {
            in.close();
        }
    }
}
