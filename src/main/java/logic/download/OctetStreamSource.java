/*
 * Uploads a file as an octet-stream body sent twice in a row, so the size is doubled to match;
 * e.g. a 1500-byte file announces and writes 3000 bytes.
 */
package logic.download;

import java.io.IOException;

public final class OctetStreamSource extends FileSource {

    // 文件内容会发送两遍，所以长度按两倍计算
    private int expectedSize = 0;

    public OctetStreamSource(String filePath) {
        super(filePath);
        this.expectedSize = super.getSize() << 1;
    }

    @Override
    public final int getSize() {
        return expectedSize;
    }

    @Override
    public final String getMimeType() {
        return "application/octet-stream";
    }

    @Override
    protected final void load() throws IOException {
        super.load();
        super.load();
    }
}
