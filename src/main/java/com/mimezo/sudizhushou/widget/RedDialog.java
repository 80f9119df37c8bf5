/*
 * Wraps an Android Dialog holding a title, a content text and Yes/Cancel buttons inflated from the
 * reddialog layout, and adds static helpers that build preset prompts. Every instance method finds
 * its views through the dialog window, so each depends on the constructor having already called
 * setContentView. Cancel closes the dialog from construction onward, while Yes does nothing until
 * a listener is set. Some helpers switch the window to TYPE_SYSTEM_ALERT so it shows above other
 * apps. showSystemDialog instead builds a separate AlertDialog whose width depends on screen
 * orientation.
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

public class RedDialog {
	/**
	 * Created once in the constructor and never replaced, so every setter acts on the same window.
	 */
	private Dialog dialog;
	
	public RedDialog(Context c) {
		dialog = new Dialog(c, R.style.dialog);
		View v = LayoutInflater.from(c).inflate(R.layout.reddialog, null);
		//设置整体背景透明
		v.getBackground().setAlpha(200);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(v);
		//给中间的内容部分设置背景
		v.findViewById(R.id.dialog_content).getBackground().setAlpha(200);
		// Cancel closes the dialog from the start. setCancelListener replaces this handler rather
		// than adding to it.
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
	 * GONE takes the buttons out of the layout instead of leaving blank space.
	 */
	public void hideButton(){
		dialog.findViewById(R.id.btYes).setVisibility(View.GONE);
		dialog.findViewById(R.id.btCancel).setVisibility(View.GONE);
	}
	public void showButton(){
		dialog.findViewById(R.id.btYes).setVisibility(View.VISIBLE);
		dialog.findViewById(R.id.btCancel).setVisibility(View.GONE);
	}
	
	
	//**********************************************快捷方法*********************************************************//
	//显示确认框
	public static RedDialog showConfirmDialog(Context c,String str){
		// No Yes listener is attached, so the returned instance needs setYesListener before the
		// confirm button does anything.
		RedDialog uiDialog = new RedDialog(c);
		uiDialog.setTitle("指派订单");
		uiDialog.setContent(str);
		uiDialog.setButtonText("确定", " 取消");
		uiDialog.show();
		return uiDialog;
	}
	public static RedDialog showUpdateDialog(Context c,String ver,String  content){
		RedDialog uiDialog = new RedDialog(c);
		uiDialog.setTitle("新版本");
		uiDialog.setContent("当前最新版本："+ver+"，是否前往下载？");
		uiDialog.setButtonText("下载", "取消");
		uiDialog.show();
		return uiDialog;
	}
	public static RedDialog showQuit(Context c){
		RedDialog uiDialog = new RedDialog(c);
		uiDialog.setTitle("退 出");
		uiDialog.setContent("是否退出程序?");
		uiDialog.setButtonText("确定", "取消");
		uiDialog.show();
		return uiDialog;
	}
	public static void showCallDialog(Context c,String number) {
		final RedDialog uiDialog = new RedDialog(c);
		uiDialog.setTitle("呼叫客户");
		uiDialog.setContent("是否呼叫该号码:" + number);
		uiDialog.show();
	}
	
	public static RedDialog showGetOrderDialog(final Context c, final String content) {
		final RedDialog uiDialog = new RedDialog(c);
		//设置系统窗口
		uiDialog.dialog.getWindow().setType((WindowManager.LayoutParams.TYPE_SYSTEM_ALERT)); 
		uiDialog.setTitle("指派订单");
		uiDialog.setContent(content);
		uiDialog.show();
		return uiDialog;
	}
	/**
	 * Builds an independent AlertDialog with a fixed message and title. The dialog wrapped by this
	 * instance is left untouched.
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
	 * The constructor already ignores outside touches, so after this call only a dismiss call,
	 * such as from a button handler, closes the dialog.
	 */
	public void setNoBackCancel(){
		if(dialog!=null){
			dialog.setCancelable(false);
		}
	}
	
	public static RedDialog showDialog(Context c,String content,String title){
		RedDialog uiDialog = new RedDialog(c);
		uiDialog.setTitle(title);
		uiDialog.setContent(content);
		uiDialog.show();
		return uiDialog;
	}
	
	/**
	 * Returns the dialog without showing it, with both buttons simply closing it. The caller fills
	 * in the title and content, then calls show.
	 */
	public static RedDialog createDialog(Context c){
		RedDialog uiDialog = new RedDialog(c);
		uiDialog.setDefaultYesListener();
		uiDialog.setButtonText("确定", " 取消");
		return uiDialog;
	}
	//构建不带按钮的提示框
	public static RedDialog getTipDialog(Context c,String content,String title){
		final RedDialog uiDialog = new RedDialog(c);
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
		 // A portrait screen gives full width and a landscape screen half width. For example,
		 // 1080x1920 gives 1080, and 1920x1080 gives 960.
		 if(display.getHeight()>display.getWidth()){
			 lp.width = display.getWidth();
		 }else{
			 lp.width =(int) (display.getWidth() * 0.5);  
		 }
		 
		  
		 // The adjusted width is written back after create, so it takes effect when show runs.
		 d.getWindow().setAttributes(lp);  
		 
		d.show();
	}
}
