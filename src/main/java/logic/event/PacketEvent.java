/*
 * Wraps a PacketData received from the server; recycle drops the packet before the base recycle.
 */
package logic.event;

import logic.net.packet.PacketData;

/**
 * 服务器下发包事件
 * 
 */
public class PacketEvent extends BaseEvent {

    /**
     * 服务器下发包
     */
	public PacketData packet;

	public PacketEvent(Object target, String eventType, PacketData packet) {
        super(target, eventType);
        this.packet = packet;
	}

    /**
     * Nulls packet first. After recycle, listeners see neither packet nor source.
     */
    @Override
    public final void recycle() {
        packet = null;
        super.recycle();
    }

}
