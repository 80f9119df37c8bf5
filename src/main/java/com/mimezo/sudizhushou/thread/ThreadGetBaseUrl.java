/*
 * Looks up a base URL for the given appNum on a worker thread. It posts an empty message to
 * errHandler when there is no network; otherwise it posts the outcome to handler.
 */
package com.mimezo.sudizhushou.thread;

import android.os.Message;

import com.mimezo.sudizhushou.activity.BaseActivity;
import com.mimezo.sudizhushou.context.MSG;
import com.mimezo.sudizhushou.data.ServerAPI;
import com.mimezo.sudizhushou.util.NetUtil;

public class ThreadGetBaseUrl extends Thread {


    String appNum;
    BaseActivity activity;
    public ThreadGetBaseUrl(BaseActivity activity,String appNum){
        this.appNum = appNum;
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
            String url = ServerAPI.getBaseUrl(appNum);
            // On success, obj carries the URL string. On an exception, only GETBASEURL_FAIL is set
            // and obj stays empty.
            msg.what = MSG.GETBASEURL_SUCCESS;
            msg.obj = url;

        } catch (Exception e) {
            msg.what = MSG.GETBASEURL_FAIL;
            e.printStackTrace();
        }finally{
            activity.handler.sendMessage(msg);
        }
    }

}
