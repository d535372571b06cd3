/*
 * Shows a room's gift barrages on a translucent SurfaceView kept on top. A PaodaoEvent queues its
 * data and posts a task that renders the item into a bitmap; each call() posts a BarrageFrameTask
 * that scrolls that bitmap across the surface. When the gift icon is not cached, rendering starts
 * a download tagged with a load id, and BarrageLoadHandler re-renders the matching item when the
 * result message arrives. A StageEvent runs destroy, after which call() posts nothing.
 */
package com.brivitor.framework.view.room;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import logic.event.BaseEvent;
import logic.event.EventListener;
import logic.event.PaodaoEvent;
import logic.event.StageEvent;
import logic.callback.Callback;
import logic.session.EventPump;
import logic.task.ImageDownloadTask;
import logic.util.AppUtils;
import logic.util.DisplayUtil;
import logic.util.ImageCache;
import logic.vo.room.PaodaoData;

/***
 * 显示房间内弹幕的view
 *
 */
public final class BarrageView extends SurfaceView implements SurfaceHolder.Callback, Callback, EventListener{
	
	/**
	 * Holder对象
	 */
	SurfaceHolder holder ;
	
	/**
	 * 房间View的接口
	 */
	private AppDisplay roomView;
	
	/**
	 * 消息队列
	 */
	Vector<PaodaoData> queue;

	/**
	 * 当前滚动的弹幕对象
	 */
	PaodaoData currentBarrage;
	
	/***
	 * 加载文件的task
	 */
	private ImageDownloadTask loadTask = null;
	
	/**
	 * 投递绘制任务的Handler
	 */
	private Handler handler = new Handler();

	/**
	 * 显示范围
	 */
	Rect drawArea;
	
	/**
	 * 帧间隔
	 */
	private int  frameDivisor = 2;
	
	/**
	 * 送出者的颜色
	 */
	private String senderColor = "#ffcc00";
	
	/**
	 * 接收者的颜色
	 */
	private String receiverColor = "#66ccff";
	/**
	 * 时间颜色
	 */
	private String timeColor = "#ffffff";
	
	/**
	 * 图片加载的Id计数
	 */
	private int loadCounter = 0;
	/**
	 * 是否已销毁
	 */
	private boolean destroyed = false;

	/**
	 * Download results arrive here as messages whose what value is compared with each item's
	 * loadId.
	 */
	private Handler loadHandler = new BarrageLoadHandler(this);
	
	public BarrageView(Context context, AppDisplay view) {
		super(context);
		
		this.roomView = view;
		//弹幕的队列
		queue = new Vector<PaodaoData>();
		this.roomView.addEventListener(PaodaoEvent.TYPE, this);
		this.roomView.addEventListener(StageEvent.TYPE, this);
		
		holder = this.getHolder();
		holder.addCallback(this);
		
		// Each frame locks and repaints only this top strip, 100 pixels tall like the scratch
		// bitmap drawBarrage renders into.
		drawArea = new Rect(0,0, App.screenWidth(), 100);
		
		// On top with a translucent format, whatever the frame task clears to transparent shows
		// the views beneath.
		this.setZOrderOnTop(true);
		holder.setFormat(PixelFormat.TRANSLUCENT);
		// destroy removes this registration together with the two room listeners added above.
		EventPump.getPrimary().addListener(this);
	}
	
	/**
	 * 监听事件分发
	 */
	@Override
	public void exEvent(BaseEvent evt) {
		if (evt.eventType == PaodaoEvent.TYPE) {
			PaodaoEvent evt1 = (PaodaoEvent)evt ;
			PaodaoData data = evt1.paodaoData ;
			// The item is queued before its bitmap exists; the posted task builds it, and until
			// then the frame task skips it.
			queue.add(data);
			handler.post(new BarragePostTask(this, data));
		}
		if(evt.eventType == StageEvent.TYPE){
			destroy();
		}
	}
	
	/**
	 * 测量调用
	 * @param paint 画笔
	 * @param str 要测量的字符串
	 * @return  返回测量结果
	 */
	private static Rect measureText(Paint paint, String str){
        Rect rect = new Rect();
        // Bounds are relative to the baseline, so top is negative; drawing at y = -top puts the
        // text's top edge at 0.
        paint.getTextBounds(str, 0, str.length(), rect); // 获取Text的Bounds
        return rect;
	}
	
	/**
	 * 绘制弹幕
	 * @param data 数据
	 */
	public void drawBarrage(PaodaoData data) {
		// On early return data.data keeps its previous value, so the item has nothing to draw if
		// it was never rendered.
		if (App.instance ==null 
        			|| App.instance.room == null) return;
		if (data == null || data.sendPlayer == null
								|| data.toPlayer == null) {
			return;
		}
		Bitmap mbemp = null;
		Canvas mCvs = null;
		
		try {
			// An OutOfMemoryError here leaves mCvs null, so nothing is rendered for this item.
			mbemp = Bitmap.createBitmap(App.barrageWidth(), 100, 
								Bitmap.Config.ARGB_8888);
			if (!mbemp.isRecycled()) {
				mCvs = new Canvas(mbemp);
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		
		if (mCvs != null) {
			Paint p = new Paint();
			p.setAntiAlias(true);
			p.setColor(Color.parseColor("#000000"));
			p.setAlpha(125);
			// Anything past the scratch bitmap's edges is clipped by the canvas.
			mCvs.drawRect(new Rect(0, 0, 2000, 100), p);
			p.setAlpha(255);
			p.setColor(Color.parseColor(senderColor));
			p.setTextSize(App.dp(20));
			if (App.instance ==null 
        			|| App.instance.room == null) return;
			if (data == null || data.sendPlayer == null
								|| data.toPlayer == null) {
				return;
			}
			//取到人员字符串
			String sendERStr = "";
			String toERstr = "";
			// The number in brackets after each name is the player's idx when the room's version
			// string matches, otherwise its cno.
			if (App.instance.room.version.contains("3.1.2")) {
				//3.1.2版本取idx
				sendERStr  = data.sendPlayer.userNameUnescape
					  	+ "(" + data.sendPlayer.idx + ")";
				toERstr =   data.toPlayer.userNameUnescape 
						+ "(" + data.toPlayer.idx + ")";
			}else {
				sendERStr  = data.sendPlayer.userNameUnescape 
							+ "(" + data.sendPlayer.cno + ")";
				toERstr =   data.toPlayer.userNameUnescape 
				  			+ "(" + data.toPlayer.cno+ ")";
			}
			
			// These widths move the x cursor t past each text segment in turn.
			Rect ss =  measureText(p, sendERStr);
			
			//发送送出的时间
			String sendTime = DisplayUtil.formatTime(data.time) + "";
			Rect ts = measureText(p, sendTime);
			
			Rect rs = measureText(p, toERstr);
			String count = String.valueOf(data.giftNum) + data.countUnit + data.giftName;
			Rect us  =  measureText(p, count);
			
			//绘制图片
			String md5Name = AppUtils.md5Hex(new StringBuilder("http://sr.livehost.example/live/images/giftjs/50-50_png/").append(data.giftIdx).append(".png").toString());
			// The icon is looked up in the gift cache folder under the MD5 hex of its URL.
			String gifPath = ImageCache.getCachePath(getContext(), "/gift/");
			File temp = new File(gifPath+md5Name);
			Bitmap gift = null;
			
			if (!TextUtils.isEmpty("http://sr.livehost.example/live/images/giftjs/50-50_png/"
					+ data.giftIdx + ".png") && temp.exists()) {
				gift= ImageCache.loadBitmap(gifPath+md5Name);
			}else{
				gift = null;
			}
			
			int t = 0;
			int iconW = 0;
			// The icon is scaled to the time text's height, keeping its aspect ratio; for example
			// a 50x50 icon with iconH 30 becomes 30 * 50 / 50 = 30 wide.
			int iconH = ts.height();
			if (gift != null) {
				iconW = gift.getWidth() * iconH / gift.getHeight();
				
				Bitmap gift_b = Bitmap.createScaledBitmap(gift, iconW, iconH, true);
				mCvs.drawBitmap(gift_b, t, 0, p);
				
				t += gift_b.getWidth(); 
				
				// Both icon bitmaps are freed right away, since their pixels are already drawn
				// into the scratch bitmap.
				if(gift != null) gift.recycle();
                if(gift_b != null) {gift_b.recycle();}
			}else{
				// Without a cached icon the text starts at x = 0 and a download runs under a fresh
				// load id, so BarrageLoadHandler can render the item again when it reports back.
				data.loadId = loadCounter;
				List<String> l = new ArrayList<String>();
				
				l.add("http://sr.livehost.example/live/images/giftjs/50-50_png/" + data.giftIdx + ".png");
				loadTask = new ImageDownloadTask(loadHandler,l, gifPath, data.loadId , (byte) 0);
				loadTask.execute();
				loadCounter++;
			}
			// Every segment uses the time text's top, so all four share one baseline.
			mCvs.drawText(sendERStr, t, 0 - ts.top, p);
			
			p.setColor(Color.parseColor(timeColor));
			t += ss.width();
			mCvs.drawText(sendTime, t, 0 - ts.top, p);
			
			p.setColor(Color.parseColor(receiverColor));
			t += ts.width();
			mCvs.drawText(toERstr, t, 0 - ts.top, p);
			
			t += rs.width();
			p.setColor(Color.parseColor(timeColor));
			mCvs.drawText(count, t, 0 - ts.top, p);
			
			t += us.width();
			//进行剪裁
			if (mbemp != null) {
				try {
					// Crops to the used width plus 2 and the icon height; with t = 400 and iconH =
					// 30 the result is 402x30. If this throws, data.data keeps its old value.
					data.data = Bitmap.createBitmap(mbemp, 
								0, 0, t + 2, iconH);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if(!mbemp.isRecycled()){
					mbemp.recycle();
				}
			}
		}
	}
	
	/**
	 * 销毁
	 */
	public void destroy() {
		// Besides unregistering, this sets destroyed so call() stops posting frames, cancels the
		// last download, clears every queued item and drops the holder.
		EventPump.getPrimary().removeListener(this);
		roomView.removeEventListener(PaodaoEvent.TYPE, this);
		roomView.removeEventListener(StageEvent.TYPE, this);
		destroyed = true;
		if(loadTask != null) loadTask.cancel(true);
		for(int i = 0;i < queue.size(); i++){
			queue.get(i).clear();
		}
		queue.clear();
		currentBarrage = null;
		if(holder != null){
			holder.removeCallback(this);
		}
		holder = null;
	}

	/**
	 * 开始创建
	 */
	public void surfaceCreated(SurfaceHolder holder) {}

	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {}

	public void surfaceDestroyed(SurfaceHolder holder) {}

	@Override
	public void call() {
		// Each call that passes this check posts one frame task to the view's handler.
		if (destroyed) return;

		int counter = 0 ;
		if (counter % frameDivisor == 0 ) {
			handler.post(new BarrageFrameTask(this));
		}
	}

	
}
