/*
 * Runs a ServerConnector against a loopback ServerSocket that plays the server, so each test
 * controls exactly how the bytes arrive. The first test checks the byte layout that sendToCenter
 * puts on the wire. It then sends two packets cut at awkward offsets and expects both back, whole
 * and in order, as GET_SOCKET_PACKET events. The second test sends 101 packets one by one and
 * expects every one delivered. Listeners add to a LinkedBlockingQueue, so the test thread can wait
 * for each event with a timeout.
 */
package logic.socket;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import logic.event.PacketEvent;
import logic.event.SocketEvent;
import logic.net.packet.PacketData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The room socket: length-prefixed little-endian packets, reassembled across reads. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ServerConnectorFramingTest {

    /**
     * Builds a 24-byte header plus the UTF-8 body, all little-endian ints: total length, command,
     * 0, rest length (4 plus body), 77, then the body length and the body; "hello" gives 29 bytes
     * with 9 at offset 12 and 5 at offset 20.
     */
    private static byte[] packet(int cmd, String text) {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        ByteBuffer b = ByteBuffer.allocate(24 + body.length).order(ByteOrder.LITTLE_ENDIAN);
        b.putInt(24 + body.length).putInt(cmd).putInt(0).putInt(4 + body.length).putInt(77);
        b.putInt(body.length).put(body);
        return b.array();
    }

    @Test
    public void packetsSplitAndJoinedOnTheWireArriveWhole() throws Exception {
        LinkedBlockingQueue<Object> got = new LinkedBlockingQueue<>();
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            ServerConnector connector = new ServerConnector();
            connector.addEventListener(SocketEvent.CONNECT_CENTER, got::add);
            connector.addEventListener("GET_SOCKET_PACKET",
                    e -> got.add(((PacketEvent) e).packet));
            connector.connectCenter("127.0.0.1", server.getLocalPort());
            try (Socket peer = server.accept()) {
                // Waits for the CONNECT_CENTER event before sending anything.
                assertNotNull(got.poll(5, TimeUnit.SECONDS));

                // The wire check below shows the first two arguments coming out as total length 28
                // and command 1400 (0x0578, so bytes 0x78 0x05).
                PacketData out = new PacketData(28, 1400, 0, 8, 0);
                // Moves past the 20-byte header so the two ints land at offsets 20 to 27; -2 is
                // written as FE FF FF FF, which reads as -2, -1, -1, -1 in signed bytes.
                out.skip(20);
                out.writeInt(5);
                out.writeInt(-2);
                assertEquals(1, connector.sendToCenter(out.toBytes()));
                byte[] wire = new byte[28];
                new DataInputStream(peer.getInputStream()).readFully(wire);
                assertArrayEquals(new byte[] {28, 0, 0, 0, 0x78, 0x05, 0, 0}, java.util.Arrays.copyOf(wire, 8));
                assertArrayEquals(new byte[] {5, 0, 0, 0, -2, -1, -1, -1}, java.util.Arrays.copyOfRange(wire, 20, 28));

                byte[] a = packet(1001, "hello");
                byte[] b = packet(1020, "room");
                byte[] both = new byte[a.length + b.length];
                System.arraycopy(a, 0, both, 0, a.length);
                System.arraycopy(b, 0, both, a.length, b.length);
                OutputStream os = peer.getOutputStream();
                // The first piece is 3 bytes, shorter than the length field; the second ends at
                // byte 23, inside the 29-byte first packet; the third holds the rest of it plus
                // all of the 28-byte second packet. The pauses make it likely that each piece
                // comes in a read of its own.
                os.write(both, 0, 3);
                os.flush();
                Thread.sleep(100);
                os.write(both, 3, 20);
                os.flush();
                Thread.sleep(100);
                os.write(both, 23, both.length - 23);
                os.flush();

                for (String[] want : new String[][] {{"1001", "hello"}, {"1020", "room"}}) {
                    PacketData p = (PacketData) got.poll(5, TimeUnit.SECONDS);
                    assertNotNull(p);
                    // Offset 4 is the command and header offset 16 is the 77 that packet() writes;
                    // skip(20) then reaches the body length that comes before the string.
                    assertEquals(Integer.parseInt(want[0]), p.readValue(4));
                    assertEquals(77, p.getHeaderInt(16));
                    p.skip(20);
                    assertEquals(want[1], p.readString(p.readLength(), "utf-8"));
                }
            } finally {
                // Runs in finally so it happens even when an assertion fails.
                connector.destroy();
            }
        }
    }

    @Test
    public void moreThanTheReceiveBufferArrivesWhenEachReadEndsOnAPacket() throws Exception {
        LinkedBlockingQueue<Object> got = new LinkedBlockingQueue<>();
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            ServerConnector connector = new ServerConnector();
            connector.addEventListener("GET_SOCKET_PACKET",
                    e -> got.add(((PacketEvent) e).packet));
            connector.connectCenter("127.0.0.1", server.getLocalPort());
            try (Socket peer = server.accept()) {
                // 101 packets of 1024 bytes: the 102400-byte buffer is full after the 100th.
                OutputStream os = peer.getOutputStream();
                for (int i = 0; i < 101; i++) {
                    os.write(packet(1001 + i, "x".repeat(1000)));
                    os.flush();
                    // The pause makes it likely that each read ends exactly on a packet boundary,
                    // as the test name requires.
                    Thread.sleep(20);
                }
                for (int i = 0; i < 101; i++) {
                    PacketData p = (PacketData) got.poll(5, TimeUnit.SECONDS);
                    assertNotNull("packet " + i, p);
                    // The command rises by one per packet, so this also checks that the packets
                    // arrive in order.
                    assertEquals(1001 + i, p.readValue(4));
                }
            } finally {
                connector.destroy();
            }
        }
    }
}
