/*
 * Timer job that sends one heartbeat packet to whichever of the center and relay connections are
 * connected, and counts ticks since the last reply. ServerConnector resets the shared count when a
 * type-100 reply arrives.
 */
package logic.socket;

import java.util.TimerTask;

import logic.net.packet.PacketData;

final class HeartbeatTask extends TimerTask
{
  HeartbeatTask(ServerConnector paramServerConnector)
  {
    this.owner = paramServerConnector;
  }
  
  @Override
  public final void run()
  {
    PacketData localPacketData = new PacketData(20, 100, 0, 0,0);
    if ((this.owner.centerSocket != null) && (this.owner.centerSocket.connected))
      this.owner.centerSocket.write(localPacketData.toBytes());
    if ((this.owner.relaySocket != null) && (this.owner.relaySocket.connected))
      this.owner.relaySocket.write(localPacketData.toBytes());
    this.owner.heartbeatCount = (1 + this.owner.heartbeatCount);
    // Fires on the fourth tick without a reset, about 40 seconds at the 10-second period.
    // handleError makes the center report ERROR, which ServerConnector answers by reconnecting.
    if (this.owner.heartbeatCount > 3)
    {
      this.owner.heartbeatCount = 0;
      //断开链接
      if (this.owner.centerSocket != null)
        this.owner.centerSocket.handleError();
    }
  }
  
  private ServerConnector owner;
}
