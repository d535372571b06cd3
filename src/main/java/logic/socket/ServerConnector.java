/*
 * Manages a center connection and an optional relay connection, each a SocketClient whose events
 * come back to exEvent. connectCenter starts the center link, and its first CONNECTED starts a
 * heartbeat timer whose HeartbeatTask shares heartbeatCount with the packet handler. Center
 * packets are routed by the int at offset 4: some set session data, the relay address or a new
 * center address, and the rest are re-dispatched to this object's listeners. Relay packets are
 * re-dispatched unchanged. The relay is connected only after both the session packet and the relay
 * address have arrived, in either order.
 */
package logic.socket;

import android.util.Log;

import java.util.Timer;

import logic.event.BaseEvent;
import logic.event.EventDispatcher;
import logic.event.PacketEvent;
import logic.event.SocketEvent;
import logic.net.packet.PacketData;

public final class ServerConnector
  extends EventDispatcher
{
  SocketClient centerSocket = null;
  SocketClient relaySocket = null;
  
  private String relayHost = null;
  private int relayPort = 0;
  private boolean sessionReady;
  public int userId;
  public int sessionId;
  /**
   * Releases and forgets the relay only if it is currently connected. A relay that is not
   * connected stays assigned, so the next connectRelay reuses that object and its listener
   * registrations.
   */
  private void closeRelay()
  {
    if(this.relaySocket !=null ){
      if(this.relaySocket.connected)
      {
        this.relaySocket.release();
        this.relaySocket = null;
      }
    }
  }
  
  /**
   * Creates the relay client only once; the true flag selects EventPump's low-priority queue. It
   * is then pointed at the stored relay address, and the actual socket connect happens later in
   * the client's call().
   */
  private void connectRelay()
  {
    if(this.relaySocket==null)
    {
        this.relaySocket = new SocketClient(true);
        this.relaySocket.addEventListener(SocketEvent.CONNECTED, this);
        this.relaySocket.addEventListener(SocketEvent.CLOSED, this);
        this.relaySocket.addEventListener(SocketEvent.ERROR, this);
        this.relaySocket.addEventListener(SocketEvent.RELEASED, this);
        this.relaySocket.addEventListener("GET_SOCKET_PACKET", this);
        this.relaySocket.addEventListener(SocketEvent.RECONNECTING, this);
    }
    this.relaySocket.connect(this.relayHost, this.relayPort);
  }
  
  /**
   * Returns the center client's write result: 1 on success, or -1 when there is no connected
   * center or the write fails.
   */
  public final int sendToCenter(byte[] paramArray)
  {
    if (this.centerSocket != null)
      if(this.centerSocket.connected)
        return this.centerSocket.write(paramArray);
      else
        return -1;
    else
      return -1;
   }

  /**
   * Reuses an existing center client, so a later call, such as the redirect handled in exEvent,
   * only swaps the target address. connect closes any open socket, and the new one is opened in
   * the client's next call().
   */
  public final void connectCenter(String host, int port)
  {
      Log.d("socket", "connect host:" + host + " port:" + port);
      if (centerSocket == null) {
          centerSocket = new SocketClient(false);
          centerSocket.addEventListener(SocketEvent.CONNECTED, this);
          centerSocket.addEventListener(SocketEvent.CLOSED, this);
          centerSocket.addEventListener(SocketEvent.ERROR, this);
          centerSocket.addEventListener(SocketEvent.RELEASED, this);
          centerSocket.addEventListener("GET_SOCKET_PACKET", this);
          centerSocket.addEventListener(SocketEvent.RECONNECTING, this);
      }
      centerSocket.connect(host, port);
  }
  
  /**
   * Unlike sendToCenter this reports nothing; data is dropped when the relay is not connected.
   */
  public final void sendToRelay(byte[] paramArray)
  {
    if(this.relaySocket.connected)
      this.relaySocket.write(paramArray);
  }
  
  @Override
  public final void destroy()
  {
    // Heartbeats are stopped first so no tick writes to, or raises an error on, a socket that is
    // being released.
    if (this.heartbeatTimer != null)
    {
      this.heartbeatTimer.cancel();
      this.heartbeatTimer = null;
    }
 
    // Listeners are removed before release() below because release dispatches RELEASED. A center
    // RELEASED reaching exEvent would otherwise trigger reconnect during teardown.
    if(this.relaySocket!=null)
    {
      this.relaySocket.removeEventListener(SocketEvent.CONNECTED, this);
      this.relaySocket.removeEventListener(SocketEvent.CLOSED, this);
      this.relaySocket.removeEventListener(SocketEvent.ERROR, this);
      this.relaySocket.removeEventListener(SocketEvent.RELEASED, this);
      this.relaySocket.removeEventListener("GET_SOCKET_PACKET", this);
      this.relaySocket.removeEventListener(SocketEvent.RECONNECTING, this);
    }
    if(this.centerSocket!=null)
    {
      this.centerSocket.removeEventListener(SocketEvent.CONNECTED, this);
      this.centerSocket.removeEventListener(SocketEvent.CLOSED, this);
      this.centerSocket.removeEventListener(SocketEvent.ERROR, this);
      this.centerSocket.removeEventListener(SocketEvent.RELEASED, this);
      this.centerSocket.removeEventListener("GET_SOCKET_PACKET", this);
      this.centerSocket.removeEventListener(SocketEvent.RECONNECTING, this);
    }
    if (this.relaySocket != null) {
         this.relaySocket.release();
         this.relaySocket = null;
     }
     if (this.centerSocket != null) {
         this.centerSocket.release();
         this.centerSocket = null;
     }
     super.destroy();
  }

  @Override
  public final void exEvent(BaseEvent event)
  {
    if(event.getSource()== this.centerSocket)
    {
      if(event.getShortName().equals("SocketEvent"))
      {
        SocketEvent soe = (SocketEvent)event;
        if(soe.eventType == SocketEvent.CONNECTED)
        {

          Log.v("socket", "链接中心服务器成功");
          
          // The timer is created only on the first successful connect and survives reconnects, so
          // reconnecting never adds a second heartbeat.
          if (this.heartbeatTimer == null)
          {
              this.heartbeatTimer = new Timer();
              HeartbeatTask localTimerTask = new HeartbeatTask(this);
              this.heartbeatTimer.schedule(localTimerTask, 1000L, 10000L);
          }
          dispatchEvent(new SocketEvent(this, SocketEvent.CONNECTED));
         } 
        else if(soe.eventType == SocketEvent.ERROR)
        {
          // A center error drops the relay and schedules a new center connect to the same address.
          // A plain CLOSED only drops the relay and leaves the center down.
          closeRelay();
          this.centerSocket.reconnect();
        }
        else if(soe.eventType == SocketEvent.CLOSED)
        {
          closeRelay();
 
        }
        else if(soe.eventType == SocketEvent.RELEASED)
        {
          closeRelay();
          this.centerSocket.reconnect();
        }
        else if(soe.eventType == SocketEvent.RECONNECTING)
        {
          dispatchEvent(new SocketEvent(this, SocketEvent.RECONNECTING));
        }

      }
      if(event.getShortName().equals("PacketEvent"))
        try {
          PacketEvent pe = (PacketEvent)event;
          // The packet type is the int at offset 4; the payload fields read below start at offset
          // 20.
          int i =pe.packet.readIntAt(4);
         switch (i) {
          case 100://中心到服务器的心跳响应
              this.heartbeatCount = 0;
              break;
          // Skips the first payload int and stores the second as userId, then takes sessionId from
          // offset 16 and marks the session ready. If the relay address already came in, the relay
          // is connected now.
          case 9100:
              pe.packet.seek(20);
              pe.packet.readInt();
              int n = pe.packet.readInt();
              this.sessionId = pe.packet.readIntAt(16);
              this.userId=n;
              sessionReady = true;
              if((this.relayHost!=null)&&(this.relayPort!=0))
                connectRelay();
              break;
          // Relay address: a port int followed by a host string filling the rest of the packet.
          // The relay connects only if the session packet has already arrived.
          case 90000:
              pe.packet.seek(20);
              this.relayPort=pe.packet.readInt();
              this.relayHost=pe.packet.readString(pe.packet.remaining(),"utf-8");
              if(sessionReady)
                connectRelay();
              break;
          // Redirect: after skipping one int, a 25-byte string of the form host:port is split and
          // passed to connectCenter. A non-numeric port throws NumberFormatException, which the
          // IllegalArgumentException handler below logs.
          case 10000:
            pe.packet.seek(20);
             pe.packet.readInt();
             String str = pe.packet.readString(9+16, "utf-8");
             String[] tmp = str.split(":");
             this.connectCenter(tmp[0].trim(), Integer.parseInt(tmp[1].trim()));
             break;
          default:
            dispatchEvent(pe);
            break;
          }
        } catch (IllegalArgumentException e) {
          Log.e("socket", "packet parse error", e);
        }
    }
    else if(event.getSource()==this.relaySocket)
    {
      if(event.getShortName().equals("SocketEvent"))
      {
        SocketEvent soe =(SocketEvent)event;
        if(soe.eventType==SocketEvent.CONNECTED)
        {
          Log.d("socket", "链接中转服务器成功");
          dispatchEvent(new SocketEvent(this, SocketEvent.RELAY_CONNECTED));
        }
        else if(soe.eventType==SocketEvent.ERROR)
        {
          // On relay error, the stored relay port and host are sent back to the center in a
          // type-90000 packet, using the same field order (port at offset 20, then host) read
          // above.
          closeRelay();
          PacketData packetData = new PacketData(152, 90000, 0,132,0);
          packetData.seek(20);
          packetData.writeInt(this.relayPort);
          packetData.writeString(this.relayHost);
          this.centerSocket.write(packetData.toBytes());
        }
      }
      // Relay packets skip the type routing used for center packets.
      if(event.getShortName().equals("PacketEvent"))
      {
        PacketEvent pe =(PacketEvent)event;
        dispatchEvent(pe);
      }
    }
  }
  
  /**
   * Incremented by HeartbeatTask on the Timer's thread and reset in exEvent when a type-100 reply
   * arrives.
   */
  int heartbeatCount = 0;
  private Timer heartbeatTimer;

}
