/*
 * Fetches the logged-in user's task list on a background thread and reports it through a Handler.
 * fetchTasks reads the session user, calls DisplayUtil.fetchTaskList and reads the "msg" field. A
 * JSON array becomes a TaskInfo array, an object with error_code 20101 means no tasks, and any
 * other object or shape raises ServiceException. A ServiceException sends message 65538 with its
 * text and sets hasError, which makes onPostExecute skip the success message 65537. Otherwise
 * 65537 carries the array, which may be null.
 */
package logic.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;

import com.brivitor.a9513.client.R;

import logic.error.ServiceException;
import logic.session.LoginSession;
import logic.util.DisplayUtil;
import logic.vo.TaskInfo;
import logic.vo.User;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TaskListTask extends AsyncTask<Integer, Integer, TaskInfo[]> {

    private Handler handler;
    /**
     * Set only after a ServiceException has been reported, so that onPostExecute does not also
     * send the success message.
     */
    private boolean hasError = false;

    /**
     * 构造方法
     * 
     * @param handler
     */
    public TaskListTask(Handler handler) {

        this.handler = handler;
    }

    /**
     * 数据获取
     * 
     * @return {@link TaskInfo} 数组
     */
    private TaskInfo[] fetchTasks() {
        TaskInfo[] taskList = null;
        // When no one is logged in, null is returned without an error, so onPostExecute sends
        // 65537 with a null array.
        if (!LoginSession.isLoggedIn()) {
            return taskList;
        }

        // getInstance runs before loadUser, so the idx and sign sent come from the loaded session.
        LoginSession.getInstance();
        User currentUser = LoginSession.loadUser();
        try {

            JSONObject jsonObject = DisplayUtil.fetchTaskList(currentUser.idx,
                    currentUser.sign);

            try {
                if (jsonObject != null) {
                    // getString throws when "msg" is absent. That ends in the JSONException catch,
                    // which reports it as a data-fetch failure.
                    String msgJsonString = jsonObject.getString("msg");
                    if (msgJsonString == null
                            || TextUtils.isEmpty(msgJsonString)) {
                        // R.string.data_fetch_failed: 数据获取失败的字符串资源
                        throw new ServiceException(R.string.data_fetch_failed);
                    }

                    // Trimmed so that leading whitespace does not hide a leading '{' or '['.
                    msgJsonString = msgJsonString.trim();

                    JSONObject msgJson = null;
                    JSONArray msgArray = null;
                    if (msgJsonString.indexOf("{") == 0) {
                        msgJson = new JSONObject(msgJsonString);
                        // With code 20101 taskList stays null and no error message is sent.
                        if (20101 == msgJson
                                .getInt("error_code")) {
                            // 错误码 20101 不报错，返回空结果

                        } else {
                            // For any other code the server's "error" text becomes the message; if
                            // "error" is missing, getString throws and the generic
                            // data_fetch_failed error is sent instead.
                            throw new ServiceException(
                                    msgJson.getString("error"));
                        }
                    } else if (msgJsonString.indexOf("[") == 0) {
                        msgArray = new JSONArray(msgJsonString);
                        // An empty array also leaves taskList null, the same result as code 20101.
                        if (msgArray.length() > 0) {
                            taskList = new TaskInfo[msgArray.length()];
                            for (int i = 0; i < msgArray.length(); i++) {
                                // getJSONObject throws on an element that is not an object, which
                                // fails the whole list instead of skipping that element.
                                JSONObject json = msgArray.getJSONObject(i);
                                TaskInfo taskInfo = new TaskInfo(json);
                                taskList[i] = taskInfo;
                            }

                        }
                    } else {
                        throw new ServiceException(R.string.data_fetch_failed);
                    }

                } else {
                    // 未获取到数据

                }
            } catch (JSONException e) {
                e.printStackTrace();
                throw new ServiceException(R.string.data_fetch_failed);

            }
        } catch (ServiceException e) {
            e.printStackTrace();
            // Sent from the worker thread with e.getMessage() as obj; hasError then stops the
            // success message in onPostExecute.
            handler.obtainMessage(65538, e.getMessage())
                    .sendToTarget();
            hasError = true;
        }

        return taskList;

    }

    @Override
    protected TaskInfo[] doInBackground(Integer... params) {
        return fetchTasks();
    }

    @Override
    protected void onPostExecute(TaskInfo[] result) {

        super.onPostExecute(result);

        if (hasError) {
            return;
        }
        // obj is null when no one is logged in, the response was null, the array was empty or code
        // 20101 came back.
        handler.obtainMessage(65537, result)
                .sendToTarget();

    }
}
