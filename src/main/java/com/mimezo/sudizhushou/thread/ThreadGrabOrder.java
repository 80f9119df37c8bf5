/*
 * Sends the user's decision on an order to the server on a worker thread and reports to the App's
 * servHandler, not to an activity. Unlike the activity threads, it has no separate error handler:
 * a missing network is reported as GRAB_FAIL.
 */
package com.mimezo.sudizhushou.thread;

import android.os.Bundle;
import android.os.Message;

import com.mimezo.sudizhushou.context.App;
import com.mimezo.sudizhushou.context.MSG;
import com.mimezo.sudizhushou.data.ServerAPI;
import com.mimezo.sudizhushou.util.NetUtil;

/**
 * @Description:抢单线程
 */
public class ThreadGrabOrder extends Thread {


    App app;
    Bundle bundle;
    public ThreadGrabOrder(App app,Bundle bundle){
        this.bundle = bundle;
        this.app = app;

    }

    @Override
    public void run() {
        super.run();
        Message msg = app.servHandler.obtainMessage();
        msg.what = MSG.GRAB_FAIL;
        // Offline is reported as an ordinary GRAB_FAIL message on the same handler.
        if(!NetUtil.isNetworkConnected(app)){
            app.servHandler.sendMessage(msg);
            return;
        }

        try {

            String pass = bundle.getString("pass");
            String username = bundle.getString("username");
            String orderKeyNum = bundle.getString("OrderKeyNum");
            String orderAutoKeyNum = bundle.getString("OrderAutoKeyNum");
            String isAgree = bundle.getString("isAgree");
            String t = ServerAPI.setGrabOrder(username,pass,orderKeyNum,isAgree,orderAutoKeyNum);
            // A null reply throws here, and the exception leaves GRAB_FAIL in place.
            if(t.equals("1")){
                msg.what = MSG.GRAB_SUCCESS;
            }
            // A refusal ("否") overrides the result with what 0, even when the server answered "1".
            if(isAgree.equals("否")){
                msg.what = 0;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            app.servHandler.sendMessage(msg);
        }
    }

}
