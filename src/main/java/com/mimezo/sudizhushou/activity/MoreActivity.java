/*
 * Shows the "more" menu built from LocalData.moreContent() and acts on the tapped row. Row 0 asks
 * for confirmation and then calls App.PHONE, row 1 opens FeedbackActivity, and row 2 starts
 * ThreadCheckUpdate behind a wait dialog. MsgHandler takes the update result and compares the
 * installed and reported versions by their digits. It then either reports the app as current or
 * offers the download URL.
 */
package com.mimezo.sudizhushou.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.mimezo.sudizhushou.R;
import com.mimezo.sudizhushou.adapter.MoreAdapter;
import com.mimezo.sudizhushou.context.App;
import com.mimezo.sudizhushou.data.Base;
import com.mimezo.sudizhushou.data.LocalData;
import com.mimezo.sudizhushou.thread.ThreadCheckUpdate;
import com.mimezo.sudizhushou.widget.UIDialog;

/**
 * 更多活动
 */
public class MoreActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more);
		
		handler = new MsgHandler(this);
		ListView lv =  (ListView) findViewById(R.id.lv);
		lv.setAdapter(new MoreAdapter(this, LocalData.moreContent()));
		lv.setOnItemClickListener(this);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows are matched by position, so the order of LocalData.moreContent() must match these
		// cases; other positions do nothing.
		switch (position) {
		case 0://联系客服
			final String servicePhone = App.PHONE;
			dialog = UIDialog.showConfirmDialog(this, "是否呼叫 "+servicePhone);
			dialog.setYesListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+servicePhone));
					startActivity(intent);
					dialog.dismiss();
				}
			});
			break;
		case 1://意见反馈
			Intent intent = new Intent(this, FeedbackActivity.class);
			startActivity(intent);
			break;
		case 2://版本更新
			ThreadCheckUpdate thread = new ThreadCheckUpdate(this);
			thread.start();
			dialog = UIDialog.getTipDialog(this, "检查更新中..请稍等", "检查更新");
			dialog.show();
			break;
		}
	}

	/**
	 * Keeps only ASCII digits, in order: " 2.1.0 " becomes "210" and "v3-beta" becomes "3"; a
	 * blank string gives "".
	 */
	public static  String getDigits(String str){
		String string = str.trim();
		String returnStr = "";
		if(string==null||"".equals(string)){
			return returnStr;
		}
		for (int i = 0; i < string.length(); i++) {
			if(string.charAt(i)>='0'&&string.charAt(i)<='9'){
				returnStr += string.charAt(i);
			}
		}
		return returnStr;
	}
	
	static class MsgHandler extends Handler{
		MoreActivity act;
		public MsgHandler(MoreActivity act) {
			this.act = act;
		}
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			act.dialog.dismiss();
			// Only a message whose what is 10 is read as carrying a Base; any other message just
			// closes the wait dialog.
			if(msg.what==10){
				final Base base = (Base) msg.obj;
				String urlString = base.getDownloadUrl();
				final Uri uri = Uri.parse(urlString);
				PackageManager manager = act.getPackageManager();
				PackageInfo info = null;
				try {
					info = manager.getPackageInfo(act.getPackageName(), 0);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				String version = info.versionName;
				version = getDigits(version);

				String verString = base.getVersion();
				verString = getDigits(verString);

				// Equality is by digit strings only: installed 2.1.0 and reported 2.1.0 both give
				// "210" and show the up-to-date toast, while any difference opens the update
				// dialog.
				if(version.equals(verString)){
					Toast.makeText(act, "当前已是最新版本", Toast.LENGTH_SHORT).show();
				}else{
					// A local dialog, separate from the activity's dialog field, so its yes
					// listener dismisses this update prompt after opening the download URL with
					// ACTION_VIEW.
					final UIDialog dialog = UIDialog.showUpdateDialog(act,base.getVersion(), base.getUpdateNotes());
					dialog.setContentGravity(Gravity.LEFT);
					dialog.setYesListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(Intent.ACTION_VIEW,uri);
							act.startActivityForResult(intent, 0);
							dialog.dismiss();
						}
					});
				}
			}
		}
	}
}
