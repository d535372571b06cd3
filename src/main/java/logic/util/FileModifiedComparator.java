/*
 * Orders files by lastModified ascending, so sorting puts the oldest first, which
 * ImageCache.trimCache relies on when deleting.
 */
package logic.util;

import java.io.File;
import java.util.Comparator;

final class FileModifiedComparator implements Comparator {
    @Override
    public final int compare(Object arg0, Object arg1) {
        File file0 = (File) arg0;
        File file1 = (File) arg1;
        return file0.lastModified() > file1.lastModified() ? 1 : file0.lastModified() == file1
                .lastModified() ? 0 : -1;
    }
}
