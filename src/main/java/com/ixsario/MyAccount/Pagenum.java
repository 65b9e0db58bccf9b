package com.ixsario.MyAccount;

public class Pagenum {
	
	
	public int recordNumber;  //总记录 列表的条数
	public int pageCount;
	public int pageNumber;    //每一页的条数
	public int pageIndex;           //指定返回某一页的结果

}
