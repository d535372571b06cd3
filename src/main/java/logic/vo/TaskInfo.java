/*
 * Holds one task's id, name, reward and status. The constructor parses them from JSON, and getters
 * and setters read or change them.
 */
package logic.vo;

import org.json.JSONObject;

public class TaskInfo {

    /**    任务id */
    private String taskId;

    /**    任务名称 */
    private String taskName;

    /**    领取金币 */
    private String rewardCoin;

    /**    任务状态 */
    /**Sts 为    0):用户领取任务
                1):用户已完成任务
                2):用户已领取任务 */
    private int    sts;

    /**
     * opt getters give empty strings for missing keys; a null object throws inside the try, is
     * only printed, and leaves the fields null or 0.
     */
    public TaskInfo(JSONObject jsonObject) {

        try {
            taskId = jsonObject.optString("taskId");
            taskName = jsonObject.optString("taskName");
            rewardCoin = jsonObject.optString("rewardCoin");
            // A missing or non-numeric sts reads as 0.
            sts = jsonObject.optInt("sts");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getRewardCoin() {
        return rewardCoin;
    }

    public int getSts() {
        return sts;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setRewardCoin(String rewardCoin) {
        this.rewardCoin = rewardCoin;
    }

    public void setSts(int sts) {
        this.sts = sts;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

}
