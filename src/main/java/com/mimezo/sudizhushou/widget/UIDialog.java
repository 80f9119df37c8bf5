/*
 * Wraps an Android Dialog built from the dialog layout, with a title, a content text and
 * Yes/Cancel buttons, and offers static helpers that produce ready-made prompts. All views are
 * looked up through the dialog window after the constructor has set its content. Cancel always
 * starts out closing the dialog, and Yes stays inert until setYesListener or setDefaultYesListener
 * attaches a handler. The helpers that use TYPE_SYSTEM_ALERT raise the window above other apps.
 * showSystemDialog inflates the same layout into a separate AlertDialog sized to the screen.
 */
package com.mimezo.sudizhushou.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.mimezo.sudizhushou.R;

public class UIDialog {
	/**
	 * The only dialog this instance controls. It is assigned once and read by every method.
	 */
	private Dialog dialog;
	
	public UIDialog(Context c) {
		dialog = new Dialog(c, R.style.dialog);
		View v = LayoutInflater.from(c).inflate(R.layout.dialog, null);
		//设置整体背景透明
		v.getBackground().setAlpha(200);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(v);
		//给中间的内容部分设置背景
		v.findViewById(R.id.dialog_content).getBackground().setAlpha(200);
		// Without this line Cancel would do nothing. A later setCancelListener overrides it.
		setDefaultCancelListener();
	}
	public void show() {
		if (dialog != null && !dialog.isShowing())
			dialog.show();
	}
	public void setContentGravity(int gravity){
		((TextView) dialog.findViewById(R.id.tvContent)).setGravity(gravity);
	}
	public void dismiss() {
		if (dialog != null)
			dialog.dismiss();
	}
	public void setContent(String content){
		((TextView) dialog.findViewById(R.id.tvContent)).setText(content);
	}
	public void setTitle(String title){
		((TextView)dialog.findViewById(R.id.tvTitle)).setText(title);
	}
	public void setButtonText(String yes,String cancel){
		setYesText(yes);
		((Button)dialog.findViewById(R.id.btCancel)).setText(cancel);
	}
	public void setYesText(String yes){
		((Button)dialog.findViewById(R.id.btYes)).setText(yes);
	}
	
	public void setYesListener(View.OnClickListener l){
		dialog.findViewById(R.id.btYes).setOnClickListener(l);
	}
	public void setCancelListener(View.OnClickListener l){
		dialog.findViewById(R.id.btCancel).setOnClickListener(l);
	}
	public void setDefaultCancelListener(){
		dialog.findViewById(R.id.btCancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});
	}
	public void setDefaultYesListener(){
		dialog.findViewById(R.id.btYes).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});
	}
	public boolean isDialogShowing(){
	return dialog ==null?false:dialog.isShowing();
	}
	/**
	 * GONE removes the buttons from the layout entirely, so the content can take their space.
	 */
	public void hideButton(){
		dialog.findViewById(R.id.btYes).setVisibility(View.GONE);
		dialog.findViewById(R.id.btCancel).setVisibility(View.GONE);
	}
	public void showButton(){
		dialog.findViewById(R.id.btYes).setVisibility(View.VISIBLE);
		// Makes both buttons visible again after hideButton.
		dialog.findViewById(R.id.btCancel).setVisibility(View.VISIBLE);
	}
	
	
	//**********************************************快捷方法*********************************************************//
	//显示确认框
	public static UIDialog showConfirmDialog(Context c,String str){
		UIDialog uiDialog = new UIDialog(c);
		uiDialog.setTitle("提示");
		uiDialog.setContent(str);
		// Here both buttons only close the dialog, which makes it a notice the user acknowledges
		// unless the caller swaps in its own Yes handler.
		uiDialog.setDefaultYesListener();
		uiDialog.setButtonText("确定", " 取消");
		uiDialog.show();
		return uiDialog;
	}
	public static UIDialog showUpdateDialog(Context c,String ver,String  content){
		UIDialog uiDialog = new UIDialog(c);
		uiDialog.setTitle("新版本");
		uiDialog.setContent("当前最新版本："+ver+"，是否前往下载？");
		uiDialog.setButtonText("下载", "取消");
		uiDialog.show();
		return uiDialog;
	}
	public static UIDialog showQuit(Context c){
		UIDialog uiDialog = new UIDialog(c);
		uiDialog.setTitle("退 出");
		uiDialog.setContent("是否退出程序?");
		uiDialog.setButtonText("确定", "取消");
		uiDialog.show();
		return uiDialog;
	}
	public static void showCallDialog(Context c,String number) {
		final UIDialog uiDialog = new UIDialog(c);
		uiDialog.setTitle("呼叫客户");
		uiDialog.setContent("是否呼叫该号码:" + number);
		uiDialog.show();
	}
	public static UIDialog showGetOrderDialog(final Context c, final String content) {
		final UIDialog uiDialog = new UIDialog(c);
		// The type is applied before show runs, and a system alert window requires the overlay
		// permission at runtime.
		uiDialog.dialog.getWindow().setType((WindowManager.LayoutParams.TYPE_SYSTEM_ALERT)); 
		uiDialog.setTitle("抢单");
		uiDialog.setContent(content);
		uiDialog.show();
		return uiDialog;
	}
	/**
	 * Shows a separate AlertDialog with a fixed exit question and does not use the wrapped dialog.
	 */
	public void showDialog(Context c) {
		AlertDialog.Builder builder = new AlertDialog.Builder(c);
		builder.setMessage("确认退出吗？");
		builder.setTitle("提示");
		AlertDialog alert = builder.create();
		alert.getWindow().setType((WindowManager.LayoutParams.TYPE_SYSTEM_ALERT)); 
		alert.show();
	}
	/**
	 * Blocks the Back key. Touches outside were already disabled in the constructor, so only
	 * dismiss ends the dialog.
	 */
	public void setNoBackCancel(){
		if(dialog!=null){
			dialog.setCancelable(false);
		}
	}
	
	public static UIDialog showDialog(Context c,String content,String title){
		UIDialog uiDialog = new UIDialog(c);
		uiDialog.setTitle(title);
		uiDialog.setContent(content);
		uiDialog.show();
		return uiDialog;
	}
	
	/**
	 * Returns the dialog without showing it, with both buttons set to close it. The caller still
	 * supplies the title and content and calls show.
	 */
	public static UIDialog createDialog(Context c){
		UIDialog uiDialog = new UIDialog(c);
		uiDialog.setDefaultYesListener();
		uiDialog.setButtonText("确定", " 取消");
		return uiDialog;
	}
	//构建不带按钮的提示框
	public static UIDialog getTipDialog(Context c,String content,String title){
		final UIDialog uiDialog = new UIDialog(c);
		uiDialog.setContent(content);
		uiDialog.setTitle(title);
		uiDialog.hideButton();
		return uiDialog;
	}
	

	
	public static void showSystemDialog(Context c,String title,String content){
		View v=View.inflate(c, R.layout.dialog,null);
		((TextView)v.findViewById(R.id.tvTitle)).setText(title);
		((TextView)v.findViewById(R.id.tvContent)).setText(content);
		AlertDialog.Builder b=new AlertDialog.Builder(c);
		b.setView(v);
		AlertDialog d=b.create();
		d.getWindow().setType((WindowManager.LayoutParams.TYPE_SYSTEM_ALERT)); 
		WindowManager.LayoutParams lp =  
		        d.getWindow().getAttributes();  
		 WindowManager wm = (WindowManager)c.getSystemService(Context.WINDOW_SERVICE);  
		 Display display = wm.getDefaultDisplay(); 
		 // Taller-than-wide screens get the full width and wider ones half. For example, 720x1280
		 // gives 720, and 1280x720 gives 640.
		 if(display.getHeight()>display.getWidth()){
			 lp.width = display.getWidth();
		 }else{
			 lp.width =(int) (display.getWidth() * 0.5);  
		 }
		 
		  
		 // Writes the changed width back after create, so it applies when show is called.
		 d.getWindow().setAttributes(lp);  
		 
		d.show();
	}
}
