package com.brivolor.library.code.feedback;

/**
 * One row of the feedback chat. type 0 is the user's own message, 1 a reply from the feedback
 * server. date is the time shown in the row; time is the server's time of a reply in
 * milliseconds (0 for the user's own messages), the mark the reply poll counts from. highlighted
 * is true once the user has seen the message.
 */
public class MessageInfo {
    public String content;
    public String date;
    public long time;
    public int type;
    public boolean highlighted;
}
