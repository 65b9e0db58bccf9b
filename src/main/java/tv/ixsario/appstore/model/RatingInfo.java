/*
 * Public-field record of one rating entry: name, text, time, user name and role, and commenter
 * count.
 */
package tv.ixsario.appstore.model;

public class RatingInfo {
    public int id;
    public String name;
    public String content;
    public String time;
    public String user_name;
    public String user_role;
    public int commentNum;			//评论人数
}
