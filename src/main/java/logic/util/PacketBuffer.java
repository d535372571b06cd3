/*
 * Reads and writes protocol packets on top of LittleEndianBuffer, with a 20-byte header that holds
 * the payload length as an int at offset 12. The offset-based read and write save the current
 * position and restore it afterwards, so they can be mixed with sequential reads. The one-line
 * methods at the end are aliases for these same operations.
 */
package logic.util;

/**
 * 协议包缓冲区
 */
public class PacketBuffer extends LittleEndianBuffer {
    public PacketBuffer(int arg) {
        super(arg);
    }

    public PacketBuffer(byte[] data) {
        super(data);
        // Seeks to 0 so sequential reads begin at the first header byte.
        this.seek(0);
    }

    /**
     * 获取当前包的payload数据内容
     */
    public final byte[] getPayload() {
        byte[] data = this.toByteArray();
        int length = this.readIntAt(12);
        // A 32-byte packet with 12 at offset 12 passes, because 12 <= 32 - 20, and bytes 20 to 31
        // are copied; a negative or larger length throws.
        if (length < 0 || length > data.length - 20) {
            throw new IndexOutOfBoundsException("payload length " + length + " exceeds packet size " + data.length);
        }
        byte[] result = new byte[length];
        System.arraycopy(data, 20, result, 0, length);
        return result;
    }

    /**
     * 读取指定位置的int值，超出容量时返回0
     */
    public final int readIntAt(int LocalOffset) {
        int result = 0;
        // Only the start offset is checked against capacity; at or past capacity the position
        // stays as it was and 0 is returned.
        if (LocalOffset < this.capacity()) {
            int LocalOldOffset = this.position2();
            this.seek(LocalOffset);
            result = this.readInt();
            this.seek(LocalOldOffset);
        }

        return result;
    }

    /**
     * 写入int值到指定位置
     */
    public final void writeIntAt(int LocalOffset, int LocalInt) {
        int LocalOldOffset = this.position2();
        this.seek(LocalOffset);
        this.writeInt(LocalInt);
        this.seek(LocalOldOffset);
    }

    // The room code reads these members under other names.
    public final int readValue(int offset) { return readIntAt(offset); }
    public final int getHeaderInt(int offset) { return readIntAt(offset); }
    /** Moves to the given offset, as seek does; callers pass 20 to step past the header. */
    public final void skip(int offset) { seek(offset); }
    public final void writeHeader(int length) { seek(length); }
    public final void write(int value) { writeInt(value); }
    public final byte[] toBytes() { return toByteArray(); }
    public final byte[] getBody() { return getPayload(); }
    public final int readLength() { return readInt(); }
    public final void release() { clear2(); }
    public final int available() { return remaining(); }
}
