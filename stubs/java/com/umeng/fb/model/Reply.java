package com.umeng.fb.model;

/**
 * Stand-in for the feedback SDK's reply: its text.
 */
public class Reply {
    public final String content;

    public Reply(String content) {
        this.content = content;
    }
}
