/*
 * Builds two fixed lists of Chinese labels, three from moreContent and two from source.
 */
package com.mimezo.sudizhushou.data;

import java.util.ArrayList;
import java.util.List;

public class LocalData {
	
	/**
	 * Each call returns a new ArrayList, so a caller changing its copy affects no later call.
	 */
	public  static List<String> moreContent() {
		List<String> list = new ArrayList<String>();
		list.add("联系客服");
		list.add("意见反馈");
		list.add("版本升级");
		return list;
	}
	
	public static List<String> source(){
		List<String> list = new ArrayList<String>();
		list.add("直接联系");
		list.add("呼叫中心");
		return list;
	}

}
