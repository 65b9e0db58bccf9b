/*
 * Public-field record of one scored comment: text, time, user name and id, face, server id and
 * commenter count.
 */
package tv.ixsario.appstore.model;

public class RatingInfo_score {
    public int id;
    public String content;				//评论内容
    public String time;					//评论时间
    public String user_name;			//评论用户
    public String user_id;				//用户Id
    public String face;
    public int serverId;
    public int commentNum;				//评论人数
}
