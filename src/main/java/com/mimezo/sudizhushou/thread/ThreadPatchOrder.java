package com.mimezo.sudizhushou.thread;

import android.os.Bundle;
import android.os.Message;

import com.mimezo.sudizhushou.activity.BaseActivity;
import com.mimezo.sudizhushou.context.MSG;
import com.mimezo.sudizhushou.data.ServerAPI;
import com.mimezo.sudizhushou.util.NetUtil;

/**
 * @Description:补单线程
 */
public class ThreadPatchOrder extends Thread {


    BaseActivity activity;
    Bundle bundle;
    public ThreadPatchOrder(BaseActivity activity,Bundle bundle){
        this.bundle = bundle;
        this.activity = activity;

    }

    /**
     * what 13 means the server replied "1"; any other reply or an exception sends 14.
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
        msg.what = MSG.PATCH_FAIL;
        try {

            String username = bundle.getString("username");
            String pass = bundle.getString("pass");
            String t = ServerAPI.patchOrder(username,pass,bundle.getString("clientTel"),bundle.getString("source"),
                    bundle.getString("callTime"),bundle.getString("orderTime"));
            if("1".equals(t))
                msg.what = MSG.PATCH_SUCCESS;

        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            activity.handler.sendMessage(msg);
        }
    }

}
