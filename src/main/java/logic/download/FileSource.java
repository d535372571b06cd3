/*
 * Supplies a local file as the body of a socket POST. getSize reports the file length for the
 * Content-Length header, and load reads the file in 2048-byte pieces, passing each to
 * SocketHttpClient.onChunk, which writes it to the socket and reports progress.
 */
package logic.download;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 以本地文件内容作为请求体的上传者.
 */
public abstract class FileSource extends SocketHttpClient {

    private String filePath = null;

    /**
     * 创建文件上传功能.
     */
    public FileSource(String filePath) {
        super();
        this.filePath = filePath;
    }

    @Override
    public int getSize() {
        File file = new File(filePath);
        // A missing file gives a size of 0.
        return file.exists() ? (int) file.length() : 0;
    }

    @Override
    protected void load() throws IOException {
        if (filePath != null) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(filePath);
                int size = 0;
                byte[] buffer = new byte[2048];
                while ((size = fis.read(buffer)) > 0) {
                    onChunk(buffer, size);
                }
            } finally {
                if (fis != null)
                    fis.close();
            }
        }
    }
}
