package com.mimezo.sudizhushou.thread;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.mimezo.sudizhushou.context.MSG;
import com.mimezo.sudizhushou.data.ServerAPI;
import com.mimezo.sudizhushou.data.SetPositionResult;

/**
 * @Description:上传当前位置线程
 */
public class ThreadSendCurLoc extends Thread {


    Handler handler;
    Bundle bundle;
    public ThreadSendCurLoc(Handler handler,Bundle bundle){
        this.bundle = bundle;
        this.handler = handler;

    }

    /**
     * Sends what 3 with the server's SetPositionResult, whose orders are the ones offered now.
     * obj stays null on an exception.
     */
    @Override
    public void run() {
        super.run();
        Message msg = handler.obtainMessage();
        msg.what = MSG.UPDATEPOSITION;
        try {

            String username = bundle.getString("username");
            String pass = bundle.getString("pass");
            String tude = bundle.getString("tude");
            String locationType = bundle.getString("locationType");
            SetPositionResult result = ServerAPI.setPosition(username,pass,tude,locationType);
            msg.obj = result;

        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            handler.sendMessage(msg);
        }
    }

}
