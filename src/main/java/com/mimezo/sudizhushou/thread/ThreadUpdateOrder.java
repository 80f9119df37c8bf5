package com.mimezo.sudizhushou.thread;

import android.os.Bundle;
import android.os.Message;

import com.mimezo.sudizhushou.activity.BaseActivity;
import com.mimezo.sudizhushou.context.MSG;
import com.mimezo.sudizhushou.data.ServerAPI;
import com.mimezo.sudizhushou.util.NetUtil;

/**
 * @Description:修改订单状态线程
 */
public class ThreadUpdateOrder extends Thread {


    BaseActivity activity;
    Bundle bundle;
    public ThreadUpdateOrder(BaseActivity activity,Bundle bundle){
        this.bundle = bundle;
        this.activity = activity;

    }

    /**
     * what 4 means the server replied "1"; any other reply or an exception leaves what 0.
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
        try {

            String username = bundle.getString("username");
            String pass = bundle.getString("pass");
            String orderKeyNum = bundle.getString("OrderKeyNum");
            String state = bundle.getString("state");
            String reason = bundle.getString("Reason");
            String t = ServerAPI.setOrderState(username,pass,orderKeyNum,state,reason);
            if("1".equals(t))
                msg.what = MSG.UPDATESTATE;

        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            activity.handler.sendMessage(msg);
        }
    }

}
