/*
 * Holds a user profile that can be built from JSON, written back with toJsonString, and carries a
 * per-account stealth flag stored through DataCache. The JSON constructor reads each field with
 * optString and parses numbers only when the text is non-empty. It then calls readInvisible, which
 * loads the stored flag once level and login_name are known. setStealth toggles the flag for users
 * allowed stealth, and writeInvisible merges it into a shared JSON map keyed by the MD5 hex of
 * login_name.
 */
package logic.vo;

import android.text.TextUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

import logic.util.AppUtils;
import logic.util.DataCache;

import org.json.JSONException;
import org.json.JSONObject;

public class User  implements Serializable{

	private static final long serialVersionUID = 2360181110666884284L;

	public long idx;
	public long cno;

	/**登录账户名(用户名)*/
	public String login_name;
	/**昵称*/
	public String nickname;
	/**生日*/
	public Date birthday;
	/**性别*/
	public String sex;
	public int isvip;
	/**个人介绍*/
	public String introduce;
	/**省份*/
	public int proid;
	public String provincename;
	/**城市*/
	public int cityid;
	public String cityname;
	public int commendidx;
	public int level;
	public int userGrade;
	public int singerGrade;


	/**消费金额*/
	public long expenseMoney;
	public long receiveMoney;
	public long starMoney;

	public int starGrade;


	/** 头像*/
	public String picurl;


	public long ownerbill;


	public String sign;

	/**房间类型*/
	public int roomtype=0;
	/**是否上直播*/
	public boolean livestatus=false;
	public int card=0;
	/**密码方式*/
	public int pwdversion;

	/**
	 * Runs the no-arg constructor first so string fields are empty rather than null, then sets
	 * idx; no stealth flag is read.
	 */
	public User(long idx){
		this();
		this.idx = idx;
	}

	/**
	 * Starts the text fields as empty strings; birthday and sign stay null.
	 */
	public User(){
		picurl ="";
		cityname="";
		provincename="";
		introduce="";
		sex="";
		nickname="";
		login_name="";
	}

	/**
	 * Throws JSONException when the text is not a JSON object; errors inside the object are
	 * handled by the JSONObject constructor.
	 */
	public User(String jsonData) throws JSONException{
		this(new JSONObject(jsonData));
	}

	/**
	 * Does not call this(), so a field is null or 0 unless its key is read. A
	 * NumberFormatException from parseInt stops parsing at that field: for isvip "x", isvip stays
	 * 0 while introduce and every later field keep their defaults, though readInvisible still
	 * runs.
	 */
	public User(JSONObject data){
		try{
		  idx = data.optLong("idx");
		  // optLong gives 0 for text it cannot convert, so a present but non-numeric cno ends as
		  // 0.
		  if (!TextUtils.isEmpty(data.optString("cno"))) {
			cno = data.optLong("cno");
		}
		  // login_name is taken from the nickname key, so the stealth key used by readInvisible
		  // derives from the nickname.
		  login_name=data.optString("nickname");
		  nickname = data.optString("nickname");
		  String birthStr=data.optString("birthday");
		  // optString never returns null and yields "" for a missing key; a blank value such as "
		  // " is skipped as well, leaving birthday null.
		  if (birthStr!=null && !"".equals(birthStr.trim()) && !TextUtils.isEmpty(birthStr)) {
			// Uses the same yyyyMMdd pattern that toJsonString formats with.
			birthday = AppUtils.parseDate(birthStr,"yyyyMMdd");
		 }
		  sex = data.optString("sex");
		  String isvipStr = data.optString("isvip");
		  if(!TextUtils.isEmpty(isvipStr))
		  isvip=Integer.parseInt(isvipStr);
		  introduce = data.optString("introduce");
		  String proidStr = data.optString("proid");
		  if(!TextUtils.isEmpty(proidStr))
		  proid = Integer.parseInt(proidStr);
		  provincename = data.optString("provincename");
		  String cityidStr = data.optString("cityid");
		  if(!TextUtils.isEmpty(cityidStr))
		  cityid =Integer.parseInt(cityidStr);
		  cityname=data.optString("cityname");
		  String userGrade_str=data.optString("userGrade");
		  if (!TextUtils.isEmpty(userGrade_str)) {
		   userGrade=Integer.parseInt(userGrade_str);
	    }
		  String level_str=data.optString("level");
		  if (!TextUtils.isEmpty(level_str)) {
		   level=Integer.parseInt(level_str);
	    }
		  String commendidxStr= data.optString("commendidx");
		  if(!TextUtils.isEmpty(commendidxStr))
		   commendidx=Integer.parseInt(commendidxStr);
		 

		  String singerGrade_str=data.optString("singerGrade");
		  if (!TextUtils.isEmpty(singerGrade_str)) {
			  singerGrade=Integer.parseInt(singerGrade_str);
	     }
		  String expenseMoney_str=data.optString("expenseMoney");
		  if (!TextUtils.isEmpty(expenseMoney_str)) {
			 expenseMoney=Long.parseLong(expenseMoney_str);
	    }
		 
		  String receiveMoney_str=data.optString("receiveMoney");
		  if (!TextUtils.isEmpty(receiveMoney_str)) {
			 receiveMoney=Long.parseLong(receiveMoney_str);
	    }
		  
		  String starMoney_str=data.optString("starMoney");
		  if (!TextUtils.isEmpty(starMoney_str)) {
			 starMoney=Long.parseLong(starMoney_str);
	   }
		 
		  String starGrade_str=data.optString("starGrade");
		  if (!TextUtils.isEmpty(starGrade_str)) {
			  starGrade=Integer.parseInt(starGrade_str);
	   }
		 
		  picurl = data.optString("picurl");

		  String ownerbill_str=data.optString("ownerbill");
		  if (!TextUtils.isEmpty(ownerbill_str)) {
			  ownerbill=Long.parseLong(ownerbill_str);
	   }
		 
		  String livestatusstr=data.optString("live_stat");
		  if (!TextUtils.isEmpty(livestatusstr)) {
			 // parseBoolean is true only for "true" in any letter case; "1" or "yes" give false.
			 livestatus=Boolean.parseBoolean(livestatusstr);
	     }
		 
		  sign=data.optString("sign");
		  // optInt yields 0 for a missing or non-numeric value instead of throwing.
		  pwdversion=data.optInt("pwdversion");
		  String card_str=data.optString("card");
		  if (!TextUtils.isEmpty(card_str)) {
			  card=Integer.parseInt(card_str);
		  }
		  String roomtype_str=data.optString("roomtype");
		  if (!TextUtils.isEmpty(roomtype_str)) {
			  roomtype=Integer.parseInt(roomtype_str);
		  }
		}catch(Exception e){
			e.printStackTrace();
		}
		  // Must run after level and login_name are parsed, since both decide whether the stored
		  // flag is read.
		  readInvisible();
	}
	/**
	 * 隐身记录的KEY的
	 */
	private static String INVISIBLE_TAG = "USER_INVISIBLE";
	/**
	 * Per-account stealth flag, loaded by the JSON constructor and flipped by setStealth.
	 */
	public boolean isStealth=false;
	private void readInvisible() {
		// Users at level 1 or lower, or without a login_name, never load a stored flag and keep
		// false.
		if (!isPermissionStealth()||TextUtils.isEmpty(login_name)) {
			return;
		}
		String text=DataCache.getInstance().get(INVISIBLE_TAG);
		if (!TextUtils.isEmpty(text)) {
			try {
				JSONObject json=new JSONObject(text);
				// getBoolean throws when this account has no entry; the catch leaves isStealth
				// false.
				isStealth=json.getBoolean(AppUtils.md5Hex(login_name));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	private void writeInvisible(){
		if(TextUtils.isEmpty(login_name))return;
		String text=DataCache.getInstance().get(INVISIBLE_TAG);
		try {
			JSONObject json;
			// Starting from the stored map keeps other accounts' entries, so only this account's
			// key is replaced.
			if (!TextUtils.isEmpty(text)) {
				json = new JSONObject(text);
			}else{
				json = new JSONObject();
			}
			json.put(AppUtils.md5Hex(login_name), isStealth);
			// Stores the updated map under the same INVISIBLE_TAG key that readInvisible reads.
			DataCache.getInstance().readFileText(INVISIBLE_TAG, json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * 是否有隐身权限
	 */
	public boolean isPermissionStealth(){
		// Level 2 or higher qualifies; level 1 does not.
		return level>1;
	}
	
	
	/**
	 * One-way flag: true at construction and cleared only by setIsFirst.
	 */
	public boolean isFirst=true;
	public void setIsFirst(){
		isFirst=false;
	}
	public void setStealth() {
		
		// Without permission the call changes nothing, so the flag is neither toggled nor saved.
		if (isPermissionStealth()) {
			isStealth=!isStealth;
			writeInvisible();
		}
		
	}
  //user转json字符串
	public String toJsonString() {
		JSONObject jsonObject=new JSONObject();
		try {
			jsonObject.put("idx", this.idx);
			jsonObject.put("cno", this.cno);
			jsonObject.put("login_name", this.login_name);
			jsonObject.put("nickname", this.nickname);
			// birthday is omitted when null and otherwise written as eight digits in yyyyMMdd
			// order.
			if (this.birthday!=null) {
				jsonObject.put("birthday", new SimpleDateFormat("yyyyMMdd").format(this.birthday));
			}
			jsonObject.put("sex", this.sex);
			jsonObject.put("isvip", this.isvip);
			jsonObject.put("introduce", this.introduce);
			jsonObject.put("proid", this.proid);
			jsonObject.put("provincename", this.provincename);
			jsonObject.put("cityid", this.cityid);
			jsonObject.put("cityname", this.cityname);
			jsonObject.put("commendidx", this.commendidx);
			jsonObject.put("level", this.level);
			jsonObject.put("userGrade", this.userGrade);
			jsonObject.put("singerGrade", this.singerGrade);
			jsonObject.put("expenseMoney", this.expenseMoney);
			jsonObject.put("receiveMoney", this.receiveMoney);
			jsonObject.put("starMoney", this.starMoney);
			jsonObject.put("starGrade",  this.starGrade);
			jsonObject.put("picurl",this.picurl );
			jsonObject.put("ownerbill",this.ownerbill);
			jsonObject.put("livestatus", this.livestatus);
			jsonObject.put("sign", this.sign);
			jsonObject.put("pwdversion", this.pwdversion);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}
	@Override
	public String toString() {
		// Lists a subset of fields for logging; sign, pwdversion, the stealth flag and the live
		// fields are left out.
		return "User [ id=" + idx + ", cno=" + cno
				+ ", login_name=" + login_name + ", nickname=" + nickname
				+ ", birthday=" + birthday + ", sex=" + sex
				+ ", proid=" + proid 
				+ ", provincename=" + provincename + ", cityid=" + cityid
				+ ", cityname=" + cityname + ", introduce=" + introduce
				+ ", isvip=" + isvip + ", level=" + level + ", userGrade="
				+ userGrade + ", commendidx=" + commendidx
				+ ", expenseMoney=" + expenseMoney
				+ ", ownerbill=" + ownerbill
				+", singerGrade=" + singerGrade
				 + ", receiveMoney=" + receiveMoney
				+ ", starMoney=" + starMoney + ", starGrade=" + starGrade
				+ ", picurl=" + picurl + "]";
	}
	
	
}
