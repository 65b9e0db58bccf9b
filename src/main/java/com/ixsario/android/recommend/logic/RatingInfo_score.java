package com.ixsario.android.recommend.logic;

public class RatingInfo_score {
    /** 用户名称 */
    public String user_name;
    /** 用户id */
    public String user_id;
    /** 内容 */
    public String content;
    /** id */
    public int id;
    /** 评论数目 */
    public int commentNum;
    /** 评论时间 */
    public String time;
    /** 用户头像URL */
    public String face;
    /** 在服务器端对应的id */
    public int serverId;
}
