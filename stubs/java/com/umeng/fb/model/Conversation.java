package com.umeng.fb.model;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the feedback SDK's conversation. The developer replies that have arrived wait in
 * the preferences file "umeng_feedback" under "dev_replies", one a line; sync hands them on once
 * as new replies and clears them.
 */
public class Conversation {
    private final Context context;

    public interface SyncListener {
        void onSendUserReply(List<Reply> replyList);

        void onReceiveDevReply(List<DevReply> devReplyList);
    }

    public Conversation(Context context) {
        this.context = context;
    }

    public void sync(SyncListener listener) {
        SharedPreferences prefs = context.getSharedPreferences("umeng_feedback", Context.MODE_PRIVATE);
        List<DevReply> replies = new ArrayList<DevReply>();
        for (String line : prefs.getString("dev_replies", "").split("\n")) {
            if (line.length() > 0) {
                replies.add(new DevReply(line));
            }
        }
        prefs.edit().remove("dev_replies").commit();
        listener.onSendUserReply(new ArrayList<Reply>());
        listener.onReceiveDevReply(replies);
    }
}
