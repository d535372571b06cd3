/*
 * Packet buffer of a given size. The five-argument form writes the size at offset 0 and the four
 * values at offsets 4, 8, 12 and 16.
 */
package logic.net.packet;

import logic.util.PacketBuffer;

public final class PacketData extends PacketBuffer {
	public PacketData(int size) {
		super(size);
	}

	public PacketData(int size, int valueAt4, int valueAt8, int valueAt12, int valueAt16) {
		super(size);
		writeIntAt(0, size);
		writeIntAt(4, valueAt4);
		writeIntAt(8, valueAt8);
		writeIntAt(12, valueAt12);
		writeIntAt(16, valueAt16);
	}
}
