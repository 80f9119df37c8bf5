/*
 * Fetches the server's version number on a worker thread and reports to the activity. An empty
 * message goes to errHandler when there is no network. Otherwise handler gets what 10 with the
 * Base result, or what -1 on any exception.
 */
package com.mimezo.sudizhushou.thread;

import android.os.Message;

import com.mimezo.sudizhushou.activity.BaseActivity;
import com.mimezo.sudizhushou.data.Base;
import com.mimezo.sudizhushou.data.ServerAPI;
import com.mimezo.sudizhushou.util.NetUtil;

/**
 * @Description:检查更新线程
 */
public class ThreadCheckUpdate extends Thread {


    BaseActivity activity;
    public ThreadCheckUpdate(BaseActivity activity){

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
        Message msg = activity.handler.obtainMessage();
        try {

            Base base =ServerAPI.getVersionNum();
            msg.what = 10;
            msg.obj = base;


        } catch (Exception e) {
            msg.what = -1;
            e.printStackTrace();
        }finally{
            // Sending in finally means exactly one message reaches handler once the network check
            // passes.
            activity.handler.sendMessage(msg);
        }
    }

}
