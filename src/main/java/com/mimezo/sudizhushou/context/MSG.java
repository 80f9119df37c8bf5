/*
 * Integer codes used as Message.what values for handler messages, such as ServHandler in App,
 * which switches on GRAB_SUCCESS, GRAB_FAIL and UPDATEPOSITION. Values must stay distinct, since a
 * switch on what cannot tell two equal codes apart.
 */
package com.mimezo.sudizhushou.context;

public class MSG {
	public final static int QUIT =999;//退出
	
	public final static int LOGIN_SUCCESS=1;//登录成功
	public final static int LOGIN_FAIL=2;
	public final static int CHANGE_STATE = 23;
	
	public final static int UPDATEPOSITION=3;//上传位置
	public final static int UPDATESTATE=4;//上传状态
	
	/**
	 * GRAB_ORDER and QUIT lie well above the 1 to 25 range used by the other positive codes.
	 */
	public final static int GRAB_ORDER = 1000;
	public final static int VERSION_NEW=5;//有新版本需要更新
	public final static int VERSION_NOUPDATE=6;//版本不需要更新
	
	
	public final static int CANCELORDER_SUCCESS=10;//取消订单成功
	public final static int CANCELORDER_FAIL=11;//取消订单失败
	
	public final static int LISTNOTICE=12;//公告列表
	public final static int ORDERLIST=7;//查询单号列表成功
	
	
	public final static int PATCH_SUCCESS=13;//获取补差信息成功
	public final static int PATCH_FAIL=14;//获取补差信息失败
	
	public final static int SUBMIT_SUCCESS=15;//提交订单成功
	public final static int SUBMIT_FAIL=16;//提交订单失败

	public final static int GRAB_SUCCESS=17;//抢单成功
	public final static int GRAB_FAIL=18;//抢单失败
	
	public final static int NEWORDER_SUCCESS = 19;
	public final static int NEWORDER_FAIL = 20;
	
	public final static int UPORDER_SUCCESS = 21;
	public final static int UPORDER_FAIL = 22;
	/**
	 * Negative, so it cannot collide with any of the positive codes.
	 */
	public final static int NETWORK_ERROR = -999;
	
	public final static int GETBASEURL_SUCCESS = 24;
	public final static int GETBASEURL_FAIL = 25;
	public final static int MODIFYPASS_SUCCESS = 8;
	public final static int MODIFYPASS_FAIL = 9;
}
