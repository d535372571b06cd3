// Stand-in for Umeng push's UMessage: one pushed message. display_type "custom" is a message for the app
// only, anything else a notification; after_open says what a click on it does: "go_url" opens url,
// "go_activity" opens the activity class named, "go_custom" is the app's own action, anything else launches
// the app.
package com.umeng.message.entity;

public class UMessage {
    public String title;
    public String text;
    public String custom;
    public String display_type;
    public String after_open;
    public String url;
    public String activity;
}
