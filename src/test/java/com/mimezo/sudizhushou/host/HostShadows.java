/*
 * Robolectric shadows: TabActivityShadow answers getCurrentActivity from the group's own
 * LocalActivityManager, the TabHost and TabSpec shadows declare no implementations so the
 * framework's own code runs for them, and SdkSandboxShadow answers false for every intent so that
 * check never reaches the null system context.
 */
package com.mimezo.sudizhushou.host;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host settings for Robolectric: empty shadows that replace its fake tabs, so that TabActivity
 * really starts each tab's activity through LocalActivityManager as Android does.
 */
public class HostShadows {

	@Implements(TabActivity.class)
	public static class TabActivityShadow extends ShadowActivityGroup {
		@Override
		@Implementation
		public Activity getCurrentActivity() {
			// TabActivity extends ActivityGroup, so the cast holds, and the answer is whatever
			// activity LocalActivityManager currently has as its current activity.
			return ((ActivityGroup) realActivity).getLocalActivityManager().getCurrentActivity();
		}
	}

	@Implements(TabHost.class)
	public static class TabHostShadow extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class TabSpecShadow {
	}

	/** Robolectric's system context is null on this path; no intent here is a sandbox one. */
	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class SdkSandboxShadow {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			return false;
		}
	}
}
