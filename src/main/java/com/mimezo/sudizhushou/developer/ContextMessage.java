/*
 * Resolves a readable application name from a Context, used in crash dialogs and log file names.
 */
package com.mimezo.sudizhushou.developer;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class ContextMessage {

	public ContextMessage() {
	}

	public static String getApplicationName(Context c) {
		// Stays "" when getApplicationInfo returns null or no name or label can be found.
		String result = "";

		ApplicationInfo ai = c.getApplicationInfo();
		if (ai != null) {
			CharSequence applicationName = ai.name;

			// ai.name, falling back to the application label
			if (applicationName != null)
				result = applicationName.toString();
			else if (result.equals("")) {
				PackageManager pm = c.getApplicationContext()
						.getPackageManager();
				applicationName = pm.getApplicationLabel(ai);
				if (applicationName != null)
					result = applicationName.toString();
			}

		}
		return result;
	}

}
