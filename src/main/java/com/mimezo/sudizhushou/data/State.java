/*
 * Maps the four work-state integers to matching label strings and turns a label back into its
 * integer.
 */
package com.mimezo.sudizhushou.data;

public class State {
	public static final int STATE_LEISURE = 0;
	public static final int STATE_WHILETASK = 1;
	public static final int STATE_OFFDUTY = 2;
	public static final int STATE_FIRE = 3;

	public static final String STR_STATE_LEISURE = "空闲";
	public static final String STR_STATE_WHILETASK = "繁忙";
	public static final String STR_STATE_OFFDUTY = "下班";
	public static final String STR_STATE_FIRE = "紧急";

	public static int getStateByString(String stateStr) {
		// Each call overwrites this initial 0 in one of the branches; a null or unrecognised
		// string maps to STATE_FIRE, and calling equals on the constant keeps null input from
		// throwing.
		int result = 0;

		if (STR_STATE_LEISURE.equals(stateStr))
			result = STATE_LEISURE;
		else if (STR_STATE_WHILETASK.equals(stateStr))
			result = STATE_WHILETASK;
		else if (STR_STATE_OFFDUTY.equals(stateStr))
			result = STATE_OFFDUTY;
		else
			result = STATE_FIRE;

		return result;
	}

}
