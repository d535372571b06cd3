/*
 * Holds one game's id, name, icon, current Player, starting money and the int field time; only id,
 * name and icon have accessors, and the other fields are public and set directly.
 */
package logic.vo;

import logic.vo.room.Player;

/*** 游戏 Vo 与 后台实体类对应*/
public class GameVo 
{
	/*** 游戏id*/
	public String gameId ;    
	/*** 游戏名字*/
	public String gameName ;
	/*** 游戏默认图标*/
	public String gameIcon ; 
	
	 /*** 当前游戏代码*/
    public Player player ;

    /*** 当前游戏启动资金*/
    public String money ;
    
    /*** 游戏状态(红点显示) 0:默认，未玩过，1:玩过提示，2：弹出提示，默认弹一次*/
    public int time;
    
    public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public void setGameIcon(String gameIcon) {
		this.gameIcon = gameIcon;
	}

	public String getGameId() {
		return gameId;
	}

	public String getGameName() {
		return gameName;
	}

	public String getGameIcon() {
		return gameIcon;
	}

}
