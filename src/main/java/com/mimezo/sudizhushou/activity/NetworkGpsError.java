/*
 * Fallback screen that offers either a confirmed support call or the wireless settings, and
 * finishes after either one. While alive it registers itself as App.activity. Every resume with a
 * connection forwards to YCBTabActivity when the App cache is valid, and to LoginActivity
 * otherwise.
 */
package com.mimezo.sudizhushou.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;

import com.mimezo.sudizhushou.R;
import com.mimezo.sudizhushou.context.App;
import com.mimezo.sudizhushou.developer.Info;
import com.mimezo.sudizhushou.util.NetUtil;
import com.mimezo.sudizhushou.widget.UIDialog;

/**
 * 网络和GPS出错
 */
public class NetworkGpsError extends BaseActivity {
	private Button buttonSetupNetwork = null;
	private Button buttonPhone = null;
	/**
	 * phone only appears in the confirmation text; phoneNumber is the number that gets dialed.
	 */
	private String phone = "400-555-0100";
	private String phoneNumber = "400-555-0100";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.networkgpserror);

		buttonPhone = (Button) findViewById(R.id.btPhone);
		buttonPhone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final UIDialog uiDialog = UIDialog.showDialog(
						NetworkGpsError.this, "您确定要拨打:" + phone + "吗?", "温馨提示");
				uiDialog.setYesListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						uiDialog.dismiss();
						// The dialog is closed before dialing, and the screen finishes once the
						// call intent has been sent.
						onButtonClicked_Phone();
						finish();
					}
				});
			}
		});

		buttonSetupNetwork = (Button) findViewById(R.id.btSetup);
		buttonSetupNetwork.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onButtonClicked_SetupNetwork();
				finish();
			}
		});
	}

	protected void onResume() {
		super.onResume();

		Info.pf("onResume");

		App.activity = this;

		// Without a connection the screen simply stays and nothing is forwarded.
		if (!NetUtil.isNetworkConnected(this)) {
			return;
		}

		App cache = (App) getApplication();

		if (cache.isCacheVaild()) {
			startActivity(new Intent(this, YCBTabActivity.class));
		} else {
			startActivity(new Intent(this, LoginActivity.class));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Cleared so App.activity does not keep pointing at a destroyed screen.
		App.activity = null;
	}

	private void onButtonClicked_Phone() {
		Uri uri = Uri.parse("tel:" + phoneNumber);
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_CALL);
		intent.setData(uri);
		startActivity(intent);
	}

	private void onButtonClicked_SetupNetwork() {		
		Intent intent;

		final int sdkVersion = Build.VERSION.SDK_INT;
		// Above API 10 the public wireless-settings action is used; on older versions the settings
		// app's WirelessSettings component is targeted directly.
		if (sdkVersion > 10) {
			intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
		}
		else {
			intent = new Intent();
			ComponentName component = new ComponentName(
					"com.android.settings",
					"com.android.settings.WirelessSettings");
			intent.setComponent(component);
			intent.setAction(Intent.ACTION_VIEW);
		}
		
		startActivity(intent);
	}

}
