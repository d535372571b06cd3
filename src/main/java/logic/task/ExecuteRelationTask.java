/*
 * Runs a follow-state query or toggle for one target user in the background and mirrors the result
 * in a TextView label. The first execute parameter picks the action: GET_ATTENTION_STATUS asks the
 * server for the state, EXECUTE_ATTENTION toggles it, and EXECUTE_ATTENTION1 toggles only when not
 * following. m_IsRelation is changed by the constructor, setRelation and the server reply.
 * refreshText shows TAG_TEXT[1] when it is true and TAG_TEXT[0] otherwise. After the label is
 * refreshed, any non-null string returned by the action is shown as a toast.
 */
package logic.task;

import android.os.AsyncTask;
import android.widget.TextView;

import logic.error.ServiceException;
import logic.util.DisplayUtil;
import logic.util.RelationBroadcaster;
import logic.vo.User;

import org.json.JSONException;
import org.json.JSONObject;

public class ExecuteRelationTask extends AsyncTask {
    public static String[] TAG_TEXT = {"关注 ", "取消关注"};
    public static final int EXECUTE_ATTENTION = 65538;
    public static final int EXECUTE_ATTENTION1 = 65539;
    public static final int GET_ATTENTION_STATUS = 65537;

    /**
     * Static, so actions, setRelation and isRelation run one at a time across every instance.
     */
    private static Object m_objLock = new Object();
    private TextView m_TextView = null;
    private boolean m_IsRelation = false;
    private User m_User = null;
    private long m_Targetidx = 0L;

    public ExecuteRelationTask(User user, long targetIdx, boolean isRelation, TextView textView) {
        this.m_User = user;
        this.m_Targetidx = targetIdx;
        this.m_TextView = textView;
        this.m_IsRelation = isRelation;
        if (this.m_IsRelation) {
            refreshText();
        }
    }

    private String runAction(Integer[] actions) {
        // Without a target, user or TextView the action is skipped and null is returned, so
        // onPostExecute only refreshes the label.
        if ((this.m_Targetidx != 0L) && (this.m_User != null) && (this.m_TextView != null)) {
        	synchronized (m_objLock) {
	            // Only actions[0] is read; any further parameters are ignored.
	            switch (actions[0]) {
	                case GET_ATTENTION_STATUS:
	                	 try {
	                		 this.m_IsRelation = DisplayUtil.queryRelation(this.m_User.idx, this.m_User.sign, this.m_Targetidx);
	                	 } catch (ServiceException ex) {
	                		 ex.printStackTrace();
	                		 return ex.getMessage();
	                	 }
	                    break;
	                case EXECUTE_ATTENTION:
	                	return executeRelation();
	                case EXECUTE_ATTENTION1:
	                    // The toggle's message is dropped here, so this path never shows a toast.
	                    if (!this.m_IsRelation) {
	                        executeRelation();
	                    }
	                    break;
	            }
        	}
        }
        return null;
    }

    private void refreshText() {
        if (this.m_TextView != null) {
            if (this.m_IsRelation) {
                m_TextView.setText(this.TAG_TEXT[1]);
            } else {
                m_TextView.setText(this.TAG_TEXT[0]);
            }
            m_TextView.requestLayout();
        }
    }

    private String executeRelation() {
        try {
            // The last argument is 2 while following and 1 otherwise. A reply code of 1 flips the
            // state and broadcasts the new value for the target.
            JSONObject json = DisplayUtil.changeRelation(this.m_User.idx, this.m_User.sign, this.m_Targetidx, m_IsRelation ? 2 : 1);
            String str;
            if (json != null) {
                if (json.getInt("code") == 1) {
                    m_IsRelation = !m_IsRelation;
                    new RelationBroadcaster(m_TextView.getContext()).sendRelation(m_Targetidx, m_IsRelation);
                }
                // The descripe text can then override the state: containing the first phrase
                // forces true and containing the second forces false, whatever the code was.
                str = json.getString("descripe");
                if (str.indexOf("是他的高级粉丝") >= 0) {
                    m_IsRelation = true;
                } else if (str.indexOf("还不是他的粉丝") >= 0) {
                    m_IsRelation = false;
                }
                // A JSONException, such as a missing "code" or "descripe", ends in null and so no
                // toast. A ServiceException's message is returned for the toast.
                return json.getString("descripe");
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        } catch (ServiceException ex) {
        	return ex.getMessage();
        }
        return null;
    }


    public final void setRelation(boolean isRelation) {
    	synchronized (m_objLock) {
	        m_IsRelation = isRelation;
	        refreshText();
    	}
    }

    public final boolean isRelation() {
    	synchronized (m_objLock) {
    		return m_IsRelation;
    	}
    }

	@Override
	protected Object doInBackground(Object... params) {
		return runAction((Integer[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		String str = (String) result;
        refreshText();
        if (str != null) {
            DisplayUtil.showToast(m_TextView.getContext(), str);
        }
	}

	@Override
	protected void onPreExecute() {
		refreshText();
	}
}
