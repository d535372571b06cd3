/*
 * TCP client whose work happens in call(). One invocation performs a pending connect, and later
 * invocations read whatever bytes are available. Received bytes are assembled into length-prefixed
 * frames, each dispatched as a GET_SOCKET_PACKET PacketEvent, while connection changes are
 * dispatched as SocketEvents. connect() and reconnect() only set connectPending, so the socket
 * itself is opened inside call(). Other classes read the public connected flag to decide whether
 * to write.
 */
package logic.socket;

import android.util.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import logic.callback.Callback;
import logic.event.EventDispatcher;
import logic.event.SocketEvent;
import logic.event.PacketEvent;
import logic.net.packet.PacketData;
import logic.session.EventPump;

public final class SocketClient extends EventDispatcher implements Callback {
    private SocketAddress address;
    /**
     * Little-endian view over receiveBuffer. Its position marks the first unparsed byte, while
     * receivedCount marks the end of valid data.
     */
    private ByteBuffer buffer;
    private boolean centerMode;
    private boolean connectPending;
    public boolean connected = false;
    private Socket socket;
    private DataInputStream input;
    private DataOutputStream output;
    private byte[] receiveBuffer;
    /**
     * Length of the frame being assembled, including its 4-byte header, or -1 while the header is
     * unread. It persists across reads while a body arrives in pieces.
     */
    private int packetLength;
    private int receivedCount;

    /**
     * The flag picks which EventPump queue this client registers with, and release uses the same
     * flag to deregister. buffer stays null until call() connects, so processReceived ignores data
     * before that.
     */
    public SocketClient(boolean paramBoolean) {
        this.connectPending = false;
        this.receiveBuffer = new byte[102400];
        this.receivedCount = 0;
        this.packetLength = -1;
        this.centerMode = false;
        this.centerMode = paramBoolean;

        if (paramBoolean) {
            EventPump.getLowPriority().addListener(this);
        }else {
            EventPump.getBackground().addListener(this);
        }
    }

    private void processReceived(byte[] packet) {
        if ((this.receiveBuffer != null) && (packet != null)
                && (this.buffer != null)) {
            int index = 0;

            while (true) {
                if (packet == null)
                    return;

                int lastChunk;
                int copyLength;

                // When the chunk does not fit in the free space, only what fits is copied, parsed
                // and compacted, and the outer loop continues with the rest.
                if (packet.length - index > this.receiveBuffer.length
                        - this.receivedCount) {
                    copyLength = this.receiveBuffer.length - this.receivedCount;
                    lastChunk = 0;
                } else {
                    copyLength = packet.length - index;
                    lastChunk = 1;
                }

                System.arraycopy(packet, index, this.receiveBuffer,
                        this.receivedCount, copyLength);
                this.receivedCount += copyLength;

                // Example: with receivedCount 30 and a header of 12, position moves to 4, the 8
                // body bytes are ready and the frame is dispatched at position 12. A next header
                // of 20 moves position to 16, but only 14 of its 16 body bytes are present, so the
                // loop breaks.
                do {
                    if (this.packetLength < 0) {
                        int n = this.receivedCount - this.buffer.position();
                        // More than 4 bytes are required, so a bare 4-byte header waits for at
                        // least one body byte.
                        if (n <= 4)
                            break;
                        this.packetLength = this.buffer.getInt();
                        // A length below 4, or a body larger than the whole buffer, can never be
                        // framed, so the connection is dropped through handleError.
                        if (this.packetLength < 4
                                || this.packetLength - 4 > this.receiveBuffer.length) {
                            Log.d("socket", "invalid packet length: " + this.packetLength);
                            this.packetLength = -1;
                            handleError();
                            return;
                        }
                    }

                    if (this.receivedCount - this.buffer.position() < this.packetLength - 4)
                        break;

                    PacketData pd = new PacketData(packetLength);
                    pd.writeBytes(this.receiveBuffer, this.buffer.position(), this.packetLength - 4);
                    pd.writeIntAt(0, this.packetLength);
                    this.buffer.position(this.buffer.position() + this.packetLength - 4);
                    dispatchEvent(new PacketEvent(this, "GET_SOCKET_PACKET", pd));
                    this.packetLength = -1;
                } while (true);

                // Unparsed bytes move to the front so the next read appends after them. In the
                // example, 14 bytes move to index 0, receivedCount becomes 14, and packetLength
                // stays 20 because the consumed header is not kept.
                System.arraycopy(this.receiveBuffer, this.buffer.position(),
                        this.receiveBuffer, 0, this.receivedCount
                                - this.buffer.position());
                this.receivedCount -= this.buffer.position();
                this.buffer.position(0);

                if (lastChunk != 0)
                    return;

                index += copyLength;
            }
        }
    }

    /**
     * Closes the streams and socket, then dispatches CLOSED. ServerConnector treats this
     * differently from ERROR and does not reconnect the center.
     */
    private void handleDisconnect() {
        try {
            if (this.output != null) {
                this.output.close();
            }
            if (this.input != null) {
                this.input.close();
            }
            if (this.socket != null) {
                this.socket.close();
            }

            this.output = null;
            this.input = null;
            this.socket = null;
        } catch (IOException e) {
            e.printStackTrace();
        }

        this.connected = false;
        dispatchEvent(new SocketEvent(this, SocketEvent.CLOSED));
    }

    /**
     * Returns 1 after writing and flushing, or -1 when no stream is open or the write throws. A
     * failed write also closes the connection through handleError, which dispatches ERROR.
     */
    public final int write(byte[] paramArray) {
        if (this.output != null) {
            try {
                this.output.write(paramArray);
                this.output.flush();
                return 1;
            } catch (IOException e) {
                handleError();
                Log.d("socket", e.toString());
            }

            return -1;
        }
        return -1;
    }

    @Override
    public final void call() {
        System.currentTimeMillis();
        if (this.connectPending) {
            Log.d("socket", "开始连接");
            // A fresh buffer per connect discards any partial frame from an earlier connection.
            // The little-endian order determines how frame lengths are read.
            this.receiveBuffer = new byte[102400];
            this.buffer = ByteBuffer.wrap(this.receiveBuffer);
            this.buffer.order(ByteOrder.LITTLE_ENDIAN);
            this.buffer.position(0);

            try {
                this.receivedCount = 0;
                this.packetLength = -1;
                this.socket = new Socket();
                // The connect, and each later blocking read, waits at most 20 seconds.
                this.socket.setSoTimeout(20000);
                // establishing the connection
                this.socket.connect(this.address, 20000);
                this.output = new DataOutputStream(
                        this.socket.getOutputStream());
                this.input = new DataInputStream(this.socket.getInputStream());

                if ((this.socket != null) && (this.output != null)
                        && (this.input != null)) {
                    this.connected = true;
                    Log.d("socket", "连接成功！");
                    dispatchEvent(new SocketEvent(this, SocketEvent.CONNECTED));
                }
            } catch (UnknownHostException e) {
                System.out.print(e);
                Log.d("socket", e.toString());
                handleError();
            } catch (IOException e) {
                System.out.print(e);
                Log.d("socket", e.toString());
                handleError();
            } catch (StackOverflowError e) {
                handleError();
            }

            // Cleared whether or not the connect succeeded, so a failed attempt is retried only
            // when connect or reconnect sets the flag again. ServerConnector does this on a center
            // ERROR.
            this.connectPending = false;
        } else if (this.connected) {
            try {
                // available() does not block, so a poll with nothing buffered returns at once;
                // otherwise an array of the reported size is read.
                int len = this.input.available();
                if (len == -1) {
                    handleDisconnect();
                    Log.d("socket", "被服务器连接断开！");
                } else if (len != 0) {
                    byte[] packet = new byte[len];

                    if (this.input.read(packet) == -1) {
                        handleDisconnect();
                        Log.d("socket", "被服务器连接断开！");
                    } else {

                        processReceived(packet);
                    }
                }
            } catch (UnknownHostException e) {
                System.out.print(e);
                handleError();
                Log.d("socket", e.toString());
            } catch (IOException e) {
                System.out.print(e);
                handleError();
                Log.d("socket", e.toString());
            }
        }
    }

    /**
     * Only records the address and sets connectPending. An open socket is closed here, but the new
     * one is opened by the next call().
     */
    public final void connect(String host, int port) {
        if ((this.socket != null) && (this.socket.isConnected())) {
            this.connected = false;
            try {
                if (this.output != null)
                    this.output.close();
                if (this.input != null)
                    this.input.close();
                this.socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        this.address = new InetSocketAddress(host, port);
        this.connectPending = true;
    }

    /**
     * Closes and clears the streams and socket, then dispatches ERROR; listeners decide whether to
     * reconnect.
     */
    public final void handleError() {
        try {
            if (this.output != null)
                this.output.close();
            if (this.input != null)
                this.input.close();

            if (this.socket != null)
                this.socket.close();
            this.output = null;
            this.input = null;
            this.socket = null;
        } catch (IOException e) {
            e.printStackTrace();
        }
        this.connected = false;
        dispatchEvent(new SocketEvent(this, SocketEvent.ERROR));
    }

    /**
     * Permanent shutdown: deregisters from the EventPump queue chosen in the constructor, closes
     * the connection and dispatches RELEASED. Nulling receiveBuffer makes processReceived ignore
     * any later data.
     */
    public final void release() {
        if (this.centerMode) {
            EventPump.getLowPriority().removeListener(this);
        }else {
            EventPump.getBackground().removeListener(this);
        }

        this.connectPending = false;
        this.connected = false;
        try {
            if (this.output != null)
                this.output.close();
            if (this.input != null)
                this.input.close();
            if (this.socket != null)
                this.socket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        dispatchEvent(new SocketEvent(this, SocketEvent.RELEASED));
        super.destroy();

        if (this.receiveBuffer != null)
            this.receiveBuffer = null;
    }

    /**
     * RECONNECTING is dispatched before closing. The address from the last connect() is kept, so
     * the next call() reopens the same endpoint.
     */
    public final void reconnect() {
        dispatchEvent(new SocketEvent(this, SocketEvent.RECONNECTING));
        try {
            if (this.output != null)
                this.output.close();
            if (this.input != null)
                this.input.close();
            if (this.socket != null)
                this.socket.close();
            this.output = null;
            this.input = null;
            this.socket = null;
        } catch (IOException e) {
            e.printStackTrace();
        }
        this.connectPending = true;
    }
}
