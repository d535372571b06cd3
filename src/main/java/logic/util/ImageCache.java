/*
 * Decodes, crops and writes cached bitmaps and keeps cache folders under a size limit.
 * getCachePath picks a folder on external storage when it is mounted, otherwise under the app's
 * files directory, creating the folder as needed and trimming it. loadBitmap decodes in two passes
 * so it can choose a sample size first. saveBitmap and saveBitmapAs write an image, first cropping
 * face paths to a 58-pixel rounded square, and give up when mounted external storage has under 10
 * MB free. trimCache deletes the oldest files when a folder passes 8 MB.
 */
package logic.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public final class ImageCache {
    // 单例
    private static ImageCache instance;

    /**
     * 获取实例
     */
    private static ImageCache getInstance() {
        // Created lazily; inside this class it is used only to reach trimCache.
        if (instance == null) {
            instance = new ImageCache();
        }
        return instance;
    }

    /**
     * 计算缩放率
     */
    private static int calculateSampleSize(BitmapFactory.Options options) {
        // Dividing by 100 * 1024 aims for about 102400 decoded pixels: a 1000x800 image gives
        // sqrt(7.8125), about 2.8, which rounds up to 3.
        int sample = (int) Math.ceil(Math.sqrt((double) options.outWidth * options.outHeight
                / (100.0 * 1024)));
        // Up to 8 the sample is raised to the next power of two, so 3 becomes 4; a zero-size image
        // gives 0, and the method returns 1.
        if (sample <= 8) {
            int x = 1;
            while (x < sample) {
                x <<= 1;
            }
            return x;
        } else {
            // Above 8 it rounds up to a multiple of 8: 4000x3000 gives ceil(10.8) = 11, and ((11 +
            // 7) / 8) << 3 = 16.
            return ((sample + 7) / 8) << 3;
        }
    }

    /**
     * 加载BITMAP
     */
    public static Bitmap loadBitmap(String path) {
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // This pass only reads the header into outWidth and outHeight, so no pixels are
                // allocated before the sample size is known.
                options.inJustDecodeBounds = true;
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                InputStream inputStream = new FileInputStream(path);
                try {
                    BitmapFactory.decodeStream(inputStream, null, options);
                } finally {
                    inputStream.close();
                }
                options.inSampleSize = ImageCache.calculateSampleSize(options);
                options.inJustDecodeBounds = false;
                options.inPurgeable = true;
                options.inInputShareable = true;
                // The first stream was closed after the bounds pass, so a new one is opened for
                // the real decode.
                inputStream = new FileInputStream(path);
                try {
                    return BitmapFactory.decodeStream(inputStream, null, options);
                } finally {
                    inputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 获取cache路径
     */
    public static String getCachePath(Context context, String name) {
        if (context == null || context.getFilesDir() == null) {
            return ((String) (null));
        }
        // With name "/face/", folder is "/liveroom/face/" and cachePath is the files directory
        // plus "/face/"; the returned path keeps the trailing slash, so callers can append file
        // names directly.
        String folder = "/liveroom" + name;
        String cachePath = context.getFilesDir().getAbsolutePath() + name;
        if (!TextUtils.isEmpty(folder) && !TextUtils.isEmpty(cachePath)) {
            if (isSdCardMounted()) {
                File sdFile = Environment.getExternalStorageDirectory();
                StringBuffer buf = new StringBuffer();
                buf.append(sdFile.getPath()).append(folder);
                File tmp = new File(buf.toString());
                if (!tmp.exists()) {
                    // substring drops the first and last character of folder, so "/liveroom/face/"
                    // becomes "liveroom/face", and each level is created in turn under the
                    // external storage root.
                    createNestedDirs(sdFile.getPath(), folder.substring(1, folder.length() - 1));
                    tmp.mkdir();
                }
                cachePath = buf.toString();
                // While external storage is mounted, the folder is trimmed on every lookup; the
                // internal branch does no trimming.
                getInstance().trimCache(cachePath);
            } else {
                File tmp = new File(cachePath);
                if (!tmp.exists()) {
                    // mkdir creates only the last level, unlike the nested creation in the
                    // external branch.
                    tmp.mkdir();
                }
            }
        } else {
            return null;
        }
        return cachePath;
    }

    /**
     * 保存BITMAP
     */
    public static void saveBitmap(Bitmap bmp, String cachePath) {
        if (bmp == null || cachePath == null) {
            return;
        }

        Bitmap target = bmp;
        // Only paths containing "/face/" are cropped, while saveBitmapAs matches "face" anywhere
        // in the path.
        if (cachePath.contains("/face/")) {
            target = cropToSquare(bmp);
        }

        try {
            if (isSdCardMounted()) {
                // Trimming and the 10 MB free-space check run only when external storage is
                // mounted; trimCache returns at once when cachePath cannot be listed, as for a
                // plain file path.
                getInstance().trimCache(cachePath);
                if (10 > getAvailableSpaceMb()) {
                    return;
                }
            }
            File file = new File(cachePath);
            try {
                FileOutputStream out = new FileOutputStream(file);
                boolean written = false;
                try {
                    // PNG is lossless, so the quality value 100 does not change the output.
                    if (target.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                        out.flush();
                        written = true;
                    }
                } finally {
                    out.close();
                    // If compress fails or throws, the partly written file is deleted so no broken
                    // image stays in the cache.
                    if (!written) {
                        file.delete();
                    }
                }

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 将图片裁剪成正方形
     */
    private static Bitmap cropToSquare(Bitmap bm) {
        int srcX = 0;
        int srcY = 0;
        int srcWidth = bm.getWidth();
        int srcHeight = bm.getHeight();

        // The longer side is cropped around the centre: for a 100x60 image the width becomes 60
        // and srcX is (100 - 60) / 2 = 20, so the source rect runs from 20,0 to 80,60.
        if (srcWidth < srcHeight) {
            srcX = 0;
            srcHeight = srcWidth;
            srcY = (bm.getHeight() - srcHeight) / 2;
        } else if (srcWidth > srcHeight) {
            srcY = 0;
            srcWidth = srcHeight;
            srcX = (bm.getWidth() - srcWidth) / 2;
        }

        Bitmap srcBitmap = ImageCache.scaleBitmap(bm, new Rect(srcX, srcY,
                srcWidth + srcX, srcHeight + srcY), new Rect(0, 0, 58, 58), Bitmap.Config.ARGB_8888);
        Bitmap bitmap = Bitmap.createBitmap(58, 58, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        Rect bmpRect = new Rect(0, 0, srcBitmap.getWidth(), srcBitmap.getHeight());

        RectF rectF = new RectF(0, 0, 58, 58);
        paint.setAntiAlias(true);
        // The canvas starts fully transparent, so the corners outside the rounded rectangle stay
        // clear.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        canvas.drawRoundRect(rectF, 5.0f, 5.0f, paint);

        // SRC_IN keeps the bitmap only where the opaque rounded rectangle was drawn, which gives
        // corners rounded with a 5-pixel radius.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        Rect dstRect = new Rect();
        // When scaling worked, srcBitmap is 58x58 and dstRect is 0,0,58,58; a larger unscaled
        // fallback is centred with negative offsets and clipped.
        dstRect.left = ((int) rectF.width() - srcBitmap.getWidth()) / 2;
        dstRect.right = dstRect.left + srcBitmap.getWidth();
        dstRect.top = ((int) rectF.height() - srcBitmap.getHeight()) / 2;
        dstRect.bottom = dstRect.top + srcBitmap.getHeight();
        canvas.drawBitmap(srcBitmap, bmpRect, dstRect, paint);

        return bitmap;
    }

    /**
     * SCALE BITMAP
     */
    private static Bitmap scaleBitmap(Bitmap bitmap, Rect srcRect, Rect destRect,
            Bitmap.Config config) {
        if (bitmap == null) {
            return (bitmap);
        } else {
            Bitmap bmpRet = null;
            try {
                bmpRet = Bitmap.createBitmap(destRect.width(), destRect.height(), config);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                bmpRet = null;
            }
            if (null != bmpRet) {
                Canvas canvas = new Canvas(bmpRet);
                // Paint flag 2 is Paint.FILTER_BITMAP_FLAG, which smooths the bitmap as it is
                // scaled into destRect.
                canvas.drawBitmap(bitmap, srcRect, destRect, new Paint(2));
            }
            // On OutOfMemoryError the source bitmap comes back unscaled instead of null.
            return (null != bmpRet) ? bmpRet : bitmap;
        }
    }

    private static void createNestedDirs(String filePath, String dirStructure) {
        File tmpFile = null;
        String[] dirs = dirStructure.split("/");
        File dir = new File(filePath);
        // Each segment is created under the previous one, for example the root, then
        // root/liveroom, then root/liveroom/face.
        for (int i = 0; i < dirs.length; i++) {
            if (!dir.exists()) {
                dir.mkdir();
            }
            tmpFile = new File(dir + File.separator + dirs[i]);
            if (!tmpFile.exists()) {
                tmpFile.mkdir();
            }
            dir = tmpFile;
        }
    }

    /**
     * 判断SD卡是否已挂载
     */
    public static boolean isSdCardMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 保存AS
     * 
     * @return 是否已保存
     */
    public static boolean saveBitmapAs(Bitmap bmp, String cachePath, Bitmap.CompressFormat format) {
        boolean isSaved = false; // 是否已保存

        if (bmp == null || cachePath == null) {
            return isSaved;
        }

        Bitmap target = bmp;
        // Unlike saveBitmap, any path containing "face" is cropped, and the caller's format is
        // used.
        if (cachePath.contains("face")) {
            target = cropToSquare(bmp);
        }
        try {
            if (isSdCardMounted()) {
                getInstance().trimCache(cachePath);
                if (10 > getAvailableSpaceMb()) {
                    return isSaved;
                }
            }
            File file = new File(cachePath);
            try {
                FileOutputStream out = new FileOutputStream(file);
                try {
                    // isSaved becomes true only after compress succeeds; on failure the file is
                    // left in place and false is returned.
                    if (target.compress(format, 100, out)) {
                        out.flush();
                        isSaved = true;
                    }
                } finally {
                    out.close();
                }

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isSaved;
    }

    /** 获取sdcard上的可用空间大小(M) */
    public static int getAvailableSpaceMb() {
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        // The doubles keep block count times block size from overflowing int: 5000 blocks of 4096
        // bytes is 20480000 bytes, which truncates to 19 MB.
        double sdAvailSize = (double) stat.getAvailableBlocks() * (double) stat.getBlockSize();
        return (int) (sdAvailSize / (1024 * 1024));
    }

    /**
     * 清理文件夹：超过8M或可用空间不足10M时删除最旧的部分文件
     */
    private static void trimCache(String cachePath) {
        File file = new File(cachePath);
        File[] list = file.listFiles();
        if (list == null) {
            return;
        }

        int size = 0;
        for (int i = 0; i < list.length; i++) {
            // Totals the sizes of the entries directly in the folder.
            size += list[i].length();
        }

        if (size > (8 * 1024 * 1024) || 10 > getAvailableSpaceMb()) {
            // Removes 40 percent of the files plus one, rounded down: 10 files remove 5, and a
            // single file removes itself.
            int removeFactor = (int) ((0.4 * list.length) + 1);
            // Sorting is ascending by modification time, so the oldest files come first and are
            // the ones deleted.
            Arrays.sort(list, new FileModifiedComparator());
            // For an empty listing removeFactor is 1, which is more than the length, so nothing is
            // deleted.
            if (removeFactor <= list.length) {
                for (int i = 0; i < removeFactor; i++) {
                    list[i].delete();
                }
            }
        }
    }

}
