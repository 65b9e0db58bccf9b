package com.ixsario.android.recommend.logic;

public class RatingInfo {

	/** 用户名称 */
	public String user_name;
	/** 用户角色 */
	public String user_role;
	/** 关联游戏名称 */
	public String name;
	/** 内容 */
	public String content;
	/** id */
	public int id;
	/** 评论数目 */
	public int commentNum;
	/** 评论时间 */
	public String time;
}
