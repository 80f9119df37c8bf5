package com.mimezo.sudizhushou.thread;

import android.os.Bundle;
import android.os.Message;

import com.mimezo.sudizhushou.activity.BaseActivity;
import com.mimezo.sudizhushou.context.MSG;
import com.mimezo.sudizhushou.data.ServerAPI;
import com.mimezo.sudizhushou.util.NetUtil;

/**
 * @Description:切换工作状态线程
 */
public class ThreadUpdateState extends Thread {


    BaseActivity activity;
    Bundle bundle;
    public ThreadUpdateState(BaseActivity activity,Bundle bundle){
        this.bundle = bundle;
        this.activity = activity;

    }

    /**
     * what is always 23. obj is the new state when the server replies "1", else the server's
     * reply; it stays null when no answer comes ("-1") or on an exception.
     */
    @Override
    public void run() {
        super.run();
        if(!NetUtil.isNetworkConnected(activity)){
            Message err = activity.errHandler.obtainMessage();
            activity.errHandler.sendMessage(err);
            return;
        }
        Message msg = activity.handler.obtainMessage();
        msg.what = MSG.CHANGE_STATE;
        try {

            String username = bundle.getString("username");
            String pass = bundle.getString("pass");
            String state = bundle.getString("state");
            String t = ServerAPI.setDriverState(username,pass,state);
            // "-1" is no answer at all, not a state name.
            if(!"-1".equals(t))
                msg.obj = "1".equals(t) ? state : t;

        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            activity.handler.sendMessage(msg);
        }
    }

}
