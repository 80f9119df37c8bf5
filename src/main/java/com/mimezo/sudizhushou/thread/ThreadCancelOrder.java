package com.mimezo.sudizhushou.thread;

import android.os.Bundle;
import android.os.Message;

import com.mimezo.sudizhushou.activity.BaseActivity;
import com.mimezo.sudizhushou.context.MSG;
import com.mimezo.sudizhushou.data.ServerAPI;
import com.mimezo.sudizhushou.util.NetUtil;

/**
 * @Description:销单线程
 */
public class ThreadCancelOrder extends Thread {


    BaseActivity activity;
    Bundle bundle;
    public ThreadCancelOrder(BaseActivity activity,Bundle bundle){
        this.bundle = bundle;
        this.activity = activity;

    }

    /**
     * Sets the order's state to 6 (已取消) with the reason and the description. what 10 means the
     * server replied "1"; any other reply or an exception sends 11.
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
        msg.what = MSG.CANCELORDER_FAIL;
        try {

            String username = bundle.getString("username");
            String pass = bundle.getString("pass");
            String orderNo = bundle.getString("orderNo");
            String reason = bundle.getString("reason") + "：" + bundle.getString("dec");
            String t = ServerAPI.setOrderState(username,pass,orderNo,"6",reason);
            if("1".equals(t))
                msg.what = MSG.CANCELORDER_SUCCESS;

        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            activity.handler.sendMessage(msg);
        }
    }

}
