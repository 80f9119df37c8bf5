/*
 * Console debug printing gated by the DEBUG flag; when it is false, every method prints nothing.
 */
package com.mimezo.sudizhushou.developer;

import java.lang.reflect.Array;

public class Info {
	// 调试输出开关
	private static boolean DEBUG = true;
	private static final String DEBUG_Application = "DiDaiJia:";

	public static void pf(Object o) {

		if (DEBUG) {
			// Only int arrays are printed, one "[i] :value" line per element; other array types
			// fall into this branch and produce no output.
			if (o.getClass().isArray() == true) {
				if (o.getClass().getComponentType().toString().equals("int")) {
					for (int i = 0; i < Array.getLength(o); i++) {
						System.out.println("[" + i + "] :"
								+ Array.getInt(o, i));
					}
				}
			} else {
				System.out.println(DEBUG_Application + "  " + o);
			}
		}

	}

	public static void p(Object o) {
		if (DEBUG)
			System.out.print(o);
	}

	public static void pf(String message, Object o) {

		if (DEBUG) {
			System.out.println(message + ":" + o);
		}

	}

}
