/*
 * Submits the user's feedback remark and app version on a worker thread. It sends an empty message
 * to errHandler when there is no network; otherwise it sends one result message to handler.
 */
package com.mimezo.sudizhushou.thread;

import android.os.Bundle;
import android.os.Message;

import com.mimezo.sudizhushou.activity.BaseActivity;
import com.mimezo.sudizhushou.data.ServerAPI;
import com.mimezo.sudizhushou.util.NetUtil;

/**
 * @Description:提交反馈线程
 */
public class ThreadFeedBack extends Thread {


    BaseActivity activity;
    Bundle bundle;
    public ThreadFeedBack(BaseActivity activity, Bundle bundle){
        this.bundle = bundle;
        this.activity = activity;

    }

    @Override
    public void run() {
        super.run();
        if(!NetUtil.isNetworkConnected(activity)){
            Message err = activity.errHandler.obtainMessage();
            activity.errHandler.sendMessage(err);
            return;
        }
        // obtainMessage starts with what 0, so success is what 1. Any reply other than "1", or an
        // exception, reaches handler as what 0.
        Message msg = activity.handler.obtainMessage();
        try {

            String username = bundle.getString("username");
            String pass = bundle.getString("pass");
            String remark = bundle.getString("remark");
            String ver = bundle.getString("ver");
            String t = ServerAPI.setFeedBack(username,pass,remark,ver);
            if("1".equals(t))
                msg.what = 1;


        } catch (Exception e) {
            e.printStackTrace();
            msg.what = 0;
        }finally{
            activity.handler.sendMessage(msg);
        }
    }


}
