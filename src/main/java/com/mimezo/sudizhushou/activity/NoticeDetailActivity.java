/*
 * Shows one notice by loading its URL in a WebView; the back button closes the screen.
 */
package com.mimezo.sudizhushou.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.mimezo.sudizhushou.R;
import com.mimezo.sudizhushou.data.GonggaoBean;

public class NoticeDetailActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_detail);
		
		findViewById(R.id.btLeft).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// The notice comes from the "notice" intent extra; when it is null the WebView is left
		// empty.
		GonggaoBean notice = (GonggaoBean) getIntent().getExtras().get("notice");
		if(notice!=null){
			WebView web = (WebView) findViewById(R.id.web);
			web.loadUrl(notice.getUrl());
		}
	}
	
}
