/*
 * Represents a room participant. exByte decodes one from a binary packet in one of two layouts,
 * chosen by the room's version string, and two lazily made shared instances stand for everyone and
 * for system messages. getFace queues an HTTP lookup and registers this player for success and
 * failure events; exEvent fills faceUrl from the reply and unregisters through destroy. The
 * remaining methods render the name as text or HTML and derive permission checks from identity,
 * vipLevel, userLevel and from.
 */
package logic.vo.room;

import android.text.TextUtils;

import com.brivitor.framework.richtext.TextSpan;
import com.brivitor.framework.view.room.AppDisplay;

import logic.event.BaseEvent;
import logic.event.EventListener;
import logic.event.HttpEvent;
import logic.net.HttpRequestQueue;
import logic.net.HttpTask;
import logic.util.PacketBuffer;

import org.json.JSONException;
import org.json.JSONObject;

public class Player implements EventListener {
	/**
	 * vipLevel values; black_vip and purple_vip also serve as identity thresholds in the
	 * permission checks.
	 */
	public final static int xunguan_vip = 100;
	public final static int black_vip = 3;
	public final static int purple_vip = 2;
	public final static int yellow_vip = 1;
	public final static int mammon_vip = 4;
	/**
	 * Created on first use by getAllPlayer and getSystemPlayer, then reused.
	 */
	private static Player allPlayer;
	private static Player systemPlayer;
	public int index;
	public int idx;//用户ID
	public int family; // 家族
	public int identity; //用户身份
	public int MoneyLever;
	public boolean isAnchor; //主播
	public int anchorLevel; //主播等级
	public int vipLevel; //贵族等级
	public int sex; //性别
	public int userLevel; //用户等级
	public int starLevel; //明星等级
	public boolean ishide; //隐身
	public String userName = "";
	public String userNameUnescape = ""; //原始的用户名
	/**
	 * Filled only by the 3.1.2 layout, and only for the local player.
	 */
	public int money;
	public int type;
	public int enterTime;
	public int leaveTime;
	public int sortnum=0;
	public int deep=0;
	
	public boolean ischange=false;
	public boolean isGreenCard=false;//是否绿卡
	
	public boolean isAdd = false;
	
	public boolean isHttp =false;
	
	public boolean isSelf =false;
	
	public boolean isOpen=false;
	/**
	 * getFace queries the server only while faceUrl is null and hasFace is true.
	 */
	public String faceUrl=null;
	public boolean hasFace=true;
    public int cno=0; //用户号码
    /**
     * A value of 10 makes both isUser and isMoblieUser false; other positive values count as
     * mobile.
     */
    public int from=0;
    public	int effid=0;
    public int titleid=0;
	public static Player exByte(PacketBuffer ioBuffer ,boolean isSelf)
	{
		Player player;
		// Fields must be read in exactly the packet's order and widths, since one wrong read
		// shifts every field after it. With no room or version, the second layout is used.
		if(AppDisplay.instance!=null&&AppDisplay.instance.room!=null&&AppDisplay.instance.room.version.contains("3.1.2"))
		{
			// All-int layout: ten int fields, eleven when isSelf adds money, come before the name.
			player = new Player();
			player.idx = ioBuffer.readInt();
			player.identity = ioBuffer.readInt();
			player.MoneyLever = ioBuffer.readInt();
			player.anchorLevel = ioBuffer.readInt();
			player.vipLevel = ioBuffer.readInt();
			if(isSelf)
			{
				player.money = ioBuffer.readInt();
				player.isSelf =true;
			}
			player.sex = ioBuffer.readInt();
			player.userLevel = ioBuffer.readInt();
			player.starLevel = ioBuffer.readInt();
			player.ishide = (ioBuffer.readInt() == 1);
			player.sortnum = ioBuffer.readInt();
			player.userNameUnescape = ioBuffer.readString(30, "utf-8");
			player.isAnchor = (player.identity == 1);
		}else
		{
			// In this layout isSelf is ignored, so money is not read and the isSelf field stays
			// false; titleid follows the name.
			player = new Player();
			player.idx = ioBuffer.readInt();
			player.family = ioBuffer.readInt();
			player.identity = ioBuffer.readByte();
			player.anchorLevel = ioBuffer.readByte();
			player.vipLevel = ioBuffer.readByte();
			player.sex = ioBuffer.readByte();
			player.userLevel = ioBuffer.readShort();
			player.starLevel = ioBuffer.readByte();
			player.ishide = (ioBuffer.readByte() == 1);
			player.sortnum = ioBuffer.readInt();
			player.cno=ioBuffer.readInt();
			player.isGreenCard=(ioBuffer.readByte() == 1);
			player.from=ioBuffer.readByte();
			player.userNameUnescape = ioBuffer.readString(30, "utf-8");
			player.titleid = ioBuffer.readInt();
			player.isAnchor = (player.identity == 1);
		}
		return player;
	}
	public static Player getAllPlayer()
	{
		// Its idx stays 0, so it equals any Player with idx 0.
		if(allPlayer == null)
		{
			allPlayer = new Player();
			allPlayer.userNameUnescape = "所有人";
		}
		return allPlayer;
	}
	
	public static Player getSystemPlayer()
	{
		if(systemPlayer == null)
		{
			systemPlayer = new Player();
			systemPlayer.userNameUnescape = "系统消息";
			// With idx 100 it equals any real Player whose idx is 100, because equals compares idx
			// alone.
			systemPlayer.idx = 100;
		}
		return systemPlayer;
	}	
	
	
	public void destroy()
	{
		HttpRequestQueue.getInstance().removeEventListener(HttpEvent.SUCCESS,this);
		HttpRequestQueue.getInstance().removeEventListener(HttpEvent.FAILURE,this);	
	}
	
	
	@Override
	public boolean equals(Object obj)
	{
		if(obj instanceof Player)
		{
			Player p = (Player)obj;
			// Two Players with the same idx are equal whatever their other fields hold.
			if(p.idx == idx)
			{
				return true;
			}
		}
		return false;
	}
	@Override
	public void exEvent(BaseEvent event) {
		// Every event is cast to HttpEvent. Listening stops after the first event for this
		// player's request, or any event without a response.
		HttpEvent httpEvent = (HttpEvent)event;
		// A response labelled for another player returns early and keeps listening, since every
		// player receives the queue's shared events.
		if(httpEvent.response!=null&&!("getPlayerFace_"+idx).equals(httpEvent.response.label))
		{
			return;
		}
		if(httpEvent.eventType == HttpEvent.SUCCESS&&httpEvent.response.label.equals("getPlayerFace_"+idx))
		{
				try {
					
					JSONObject json=new JSONObject(httpEvent.response.response);
					// the id must be numeric; a bad value throws
					Integer.parseInt(json.getString("i"));
				
					// An empty "p" marks the player as faceless, so later getFace calls send no
					// request.
					faceUrl=json.getString("p");
					if (faceUrl.equals("")) {
						hasFace=false;
						faceUrl=null;
					}
				} catch (JSONException e) {
					// A malformed reply also sets hasFace false, which stops later requests.
					hasFace=false;
					faceUrl=null;
				}
			
		}
		destroy();
		
	}
	
	public String getEffecUrl(){
		// Returns an empty string when effid is 0; otherwise the image path ends in the effid,
		// e.g. 12 gives 12.png.
		if(effid==0)return "";
		return "http://sr.example/live/images/cz/"+effid+".png";
	}
	
	public void getFace()
	{
		// Nothing marks a request as pending, so a second call before the reply registers again
		// and enqueues another task.
		if(faceUrl==null&&isUser()&&hasFace)
		{
			
			HttpRequestQueue.getInstance().addEventListener(HttpEvent.SUCCESS, this);
			HttpRequestQueue.getInstance().addEventListener(HttpEvent.FAILURE, this);
			HttpTask httpTask = new HttpTask();
			httpTask .url = "http://api.example/userinfo/get.ashx?i="+idx;
			httpTask .label = "getPlayerFace_" + idx;
			HttpRequestQueue.getInstance().enqueue(httpTask);
		}
	}
	
	public String getHtml()
	{
		String html = "";
		// The level image appears only for userLevel above 0, e.g. level 3 loads v3.gif.
		if (userLevel > 0) {
		html += "<img ";
		html += "src=\"http://sr.example/live/v2.0/images/face/v"+userLevel +".gif\">";
		}
		// The name is HTML-encoded, so "a<b" becomes "a&lt;b".
		html += "<playername>" + TextUtils.htmlEncode(userNameUnescape) + "</playername>";
		return html;
	}
	
	public TextSpan getText()
	{
		TextSpan ts = new TextSpan();
		ts.color = "#ff7200";
		ts.textSize= AppDisplay.textSize;
		ts.text = userNameUnescape;
		// linkType carries idx so the span links back to this player.
		ts.linkType = idx;
		return ts;
	}
	
	public TextSpan getText(String color)
	{
		TextSpan ts = new TextSpan();
		ts.color = color;
		ts.textSize= AppDisplay.textSize;
		ts.text = userNameUnescape;
		ts.linkType = idx;
		return ts;
	}
	
	public TextSpan getText2()
	{
		TextSpan ts = new TextSpan();
		ts.color = "#ff7200";
		ts.textSize= AppDisplay.textSize;
		// The local player is shown as "你" instead of the name.
		if(isSelf == true)
		{
			ts.text = "你";
		}else
		{
			ts.text = userNameUnescape;
		}
		ts.linkType = idx;
		return ts;
	}
	
	public TextSpan getText2(String color)
	{
		TextSpan ts = new TextSpan();
		ts.color = color;
		ts.textSize= AppDisplay.textSize;
		if(isSelf == true)
		{
			ts.text = "你";
		}else
		{
			ts.text = userNameUnescape;
		}
		ts.linkType = idx;
		return ts;
	}
	
	public boolean hasChatControlPower()
	{
		// identity 3 or lower always passes; identity 4 with vipLevel 0 fails.
		if(identity <= black_vip)
		{
			return true;
		}
		if(vipLevel > 0)
		{
			return true;
		}
		return false;
	}
	
	public boolean hasOutPower()
	{
		if(identity <= black_vip)
		{
			return true;
		}
		// Needs vipLevel 2 or higher when identity is above 3.
		if(vipLevel >= purple_vip)
		{
			return true;
		}
		return false;
	}
	public boolean isUser()
	{
		// identity 7 or from 10 is not a user; both must differ to return true.
		if(identity!=7&&from!=10)
		{
			return true;
		}
		return false;
	}
	public boolean isDaili()
	{
		if(vipLevel ==80)
		{
			return true;
		}
		return false;
	}
	public boolean isConstable(){
		if(vipLevel == xunguan_vip){
			return true;
		}else{
			return false;
		}
	}
	
	public boolean isPatrol(){
		if(vipLevel == 90){
			return true;
		}else{
			return false;
		}
	}
	
	public boolean isManager()
	{
		// identity 0, 1 or 3 passes; 2 is excluded.
		if(identity <= black_vip && identity!=2)
		{
			return true;
		}
		return false;
	}
	public boolean isAdmin(){
		
		return identity==3;
	}
	
	public boolean hasQQPower()
	{
		// Passes for identity 2 or lower, userLevel 3 or more, or vipLevel 80, 90 or 100.
		if(identity <= purple_vip)
		{
			return true;
		}
		if(userLevel >= 3)
		{
			return true;
		}
		if(isPatrol()|| isConstable() || isDaili()){
			return true;
		}
		return false;
	}
	
	public boolean isShowChat()
	{
		// userLevel 10 with vipLevel 0 shows chat; vipLevel 80, 90 or 100 never does.
		if(vipLevel > 0 || userLevel > 9)
		{
			return !(isDaili() || isConstable() || isPatrol());
		}
		return false;
	}
	public boolean isMoblieUser() {
		// from must be positive and not 10.
		if (from>0&&from!=10) {
			return true;
		}
		return false;
	}
	
}
