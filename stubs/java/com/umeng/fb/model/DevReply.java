package com.umeng.fb.model;

/**
 * Stand-in for the feedback SDK's reply from the developer.
 */
public class DevReply extends Reply {

    public DevReply(String content) {
        super(content);
    }
}
