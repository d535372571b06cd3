package logic.vo;

/***
 * 礼物特效打榜奖励内容
 */
public class Activity_TeXiao {
    /*** 特效Type id */
    public int    sidx;

    /*** 文字 */
    public String msg;

    /*** 图片 */
    public String pic;

    /*** 动画的id */
    public String flash;

}
