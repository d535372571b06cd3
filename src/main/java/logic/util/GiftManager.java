/*
 * Loads the gift catalogue over HTTP and keeps it in a static map keyed by the gift id as a
 * string. The first getGift call creates the singleton, whose constructor registers for HTTP
 * complete and error events and queues the getGiftInfo request. exEvent parses the reply, fills
 * the map and GlobalState.idSet, removes both listeners and posts GIFT_LIST_LOADED to the UI.
 * Request errors and unparsable replies queue the same request again.
 */
package logic.util;

import com.brivitor.framework.view.room.AppDisplay;

import java.util.Dictionary;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;

import logic.event.BaseEvent;
import logic.event.EventListener;
import logic.event.HttpEvent;
import logic.event.UIEvent;
import logic.net.HttpRequestQueue;
import logic.net.HttpTask;
import logic.shared.GlobalState;
import logic.vo.room.Gift;

import org.json.JSONException;
import org.json.JSONObject;

public final class GiftManager implements EventListener
{
  public static String responseJson = null; // 当前的礼物JSON格式字符串
  private static Dictionary<String, Gift> gifts = new Hashtable<String, Gift>(); // 礼物的容器
  private static GiftManager instance = null; // 单例
  
  // 构造函数
  private GiftManager()
  {
    HttpRequestQueue.getInstance().addEventListener(HttpEvent.COMPLETE, this); // HTTP请求返回事件
    HttpRequestQueue.getInstance().addEventListener(HttpEvent.ERROR, this); // HTTP请求报错事件
    
    HttpTask task = new HttpTask();
    task.url = "http://api.liveroom.example/phone/getgift.ashx";
    task.label = "getGiftInfo";
    HttpRequestQueue.getInstance().enqueue(task);
  }
  
  public static Gift getGift(int giftID)
  {
    // Lookups return null for every id until a reply has been parsed into the map.
    if (instance == null)
      instance = new GiftManager();
    
    return gifts.get(String.valueOf(giftID));
  }
  
  @Override
  public final void exEvent(BaseEvent e)
  {
    HttpEvent event = (HttpEvent)e;
    if (e.eventType == HttpEvent.ERROR)
    {
      // 请求出错时重新请求礼物列表
      if (event.response.label.equals("getGiftInfo"))
      {
        HttpTask retryTask = new HttpTask();
        retryTask.url = "http://api.liveroom.example/phone/getgift.ashx";
        retryTask.label = "getGiftInfo";
        HttpRequestQueue.getInstance().enqueue(retryTask);
      }
    }
    else if (e.eventType != HttpEvent.COMPLETE || event.response.label.equals("getGiftInfo"))
    {
      responseJson = event.response.response;
    
      try {
        JSONObject json = new JSONObject(responseJson).getJSONObject("data");
        Iterator<String> iter = json.keys(); // 获得json对象的Key集合，需要遍历使用
        // Each parse replaces the set, so it holds only the ids from this reply whose price is
        // 10000 or more.
        GlobalState.idSet = new HashSet<Integer>();
        while (iter.hasNext()) {
          String giftID = iter.next();
          JSONObject item = json.getJSONObject(giftID);
          Gift gift = new Gift();
          gift.id = Integer.parseInt(giftID); // ID
          gift.countUnit = item.getString("n"); // 单位
          gift.name = item.getString("name"); // 名称
          gift.type = item.getInt("type"); // 类型
          gift.price = item.getInt("price"); // 价格
          
          if (gift.price >= 10000)
            GlobalState.idSet.add(Integer.valueOf(gift.id));
          if (item.has("istx"))
            gift.istx = item.getInt("istx");
          else {
            gift.istx = 0;
          }
          if (item.has("islz"))
            gift.islz = item.getInt("islz");
          else {
            gift.islz = 0;
          }
          if (item.has("isyx"))
            gift.isyx = item.getInt("isyx");
          else {
            gift.isyx = 0;
          }
          // Unlike istx, islz and isyx, isworld gets no explicit 0 when absent and keeps whatever
          // value a new Gift holds.
          if (item.has("isworld"))
            gift.isworld = item.getInt("isworld");
          if (item.has("version"))
            gift.version = item.getString("version"); // 版本号
          else {
            gift.version = "0";
          }
          // An entry with the same id is overwritten; gifts missing from a newer reply stay in the
          // map.
          gifts.put(giftID, gift);
        }
        
        // The listeners are removed only after a full parse, so later replies are not processed;
        // after a JSONException they stay registered to receive the retry.
        HttpRequestQueue.getInstance().removeEventListener(HttpEvent.COMPLETE, this);
        HttpRequestQueue.getInstance().removeEventListener(HttpEvent.ERROR, this);
        
        if (AppDisplay.dispatcher != null)
          AppDisplay.dispatcher.dispatchEvent(new UIEvent(this, UIEvent.GIFT_LIST_LOADED)); 
      } catch (JSONException err) {
        // Gifts parsed before the failing item remain in the map, and the retry fetches the whole
        // list again.
        HttpTask task2 = new HttpTask();
        task2.url = "http://api.liveroom.example/phone/getgift.ashx";
        task2.label = "getGiftInfo";
        HttpRequestQueue.getInstance().enqueue(task2);
        err.printStackTrace();
      }
    }
  }
}
