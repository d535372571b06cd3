/*
 * Streams an HTTP response body into a file at the given path, then checks the saved length.
 * HttpDownloader calls prepare once the status is known, and prepare opens the file only for a 200
 * reply. Each chunk then goes to onChunk, and the caller finishes with isComplete, which closes
 * the file and compares its size with the reported Content-Length.
 */
package logic.download;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;

import logic.error.ServiceException;

/**
 * 文件下载.
 */
public final class FileDownloader extends HttpDownloader {

    private FileOutputStream fos = null;
    private String filePath = null;

    /**
     * 创建文件下载功能.
     */
    public FileDownloader(String path) {
        super();
        filePath = path;
    }

    @Override
    protected final void prepare() throws ServiceException {
        // For any other status the stream stays null, so onChunk drops every chunk.
        if (statusCode == HttpURLConnection.HTTP_OK) {
            try {
                // 文件写入外部存储中
                fos = new FileOutputStream(filePath);
            } catch (FileNotFoundException e) {
                throw new ServiceException("打开文件失败!");
            }
        }
    }

    @Override
    protected final void onChunk(byte[] data, int size) throws ServiceException {
        if (fos != null) {
            try {
                fos.write(data, 0, size);
            } catch (IOException e) {
                closeStream();
                throw new ServiceException("写文件失败!");
            }
        }
    }

    /**
     * 下载完成后，检查文件大小.
     */
    public final boolean isComplete() {
        // Closing first flushes the written bytes so file.length() counts them; e.g. 4096 bytes
        // against a Content-Length of 4096 gives true, while any other size deletes the file and
        // gives false.
        closeStream();
        boolean available = false;
        File file = new File(filePath);
        if (file.exists()) {
            // 检查文件大小是否正确
            if (file.length() == contentLength) {
                available = true;
            } else {
                file.delete();
            }
        }
        return available;
    }

    private void closeStream() {
        if (fos != null) {
            try {
                fos.close();
            } catch (IOException e) {
                // 关闭失败时忽略
            }
            fos = null;
        }
    }
}
