package com.ixsario.MyAccount;

public class History{
	public  String type;//充值方式
	public  String ordernum;//订单号
	public  double moneynum;//充值金额
	
	public  long datenum;//充值日  期
	public  String status;//状态
	public  String context;
	public String name;
	public String way;
}
