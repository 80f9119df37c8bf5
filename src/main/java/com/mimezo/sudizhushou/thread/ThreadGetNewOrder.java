/*
 * Sends one order number with the user's credentials to the server on a worker thread. It posts an
 * empty message to errHandler when there is no network; otherwise it posts one outcome message to
 * handler.
 */
package com.mimezo.sudizhushou.thread;

import android.os.Bundle;
import android.os.Message;

import com.mimezo.sudizhushou.activity.BaseActivity;
import com.mimezo.sudizhushou.context.MSG;
import com.mimezo.sudizhushou.data.ServerAPI;
import com.mimezo.sudizhushou.util.NetUtil;

/**
 * @Description:获取新订单线程
 */
public class ThreadGetNewOrder extends Thread {


    BaseActivity activity;
    Bundle bundle;
    public ThreadGetNewOrder(BaseActivity activity,Bundle bundle){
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
        Message msg = activity.handler.obtainMessage();
        // UPORDER_FAIL is the default, so any reply other than "1" reports failure.
        msg.what = MSG.UPORDER_FAIL;
        try {

            String username = bundle.getString("username");
            String pass = bundle.getString("pass");
            String orderNum = bundle.getString("OrderKeyNum");
            String t = ServerAPI.getNewOrder(username,pass,orderNum);
            if("1".equals(t))
                msg.what = MSG.UPORDER_SUCCESS;


        } catch (Exception e) {
            e.printStackTrace();
            // An exception sets what to 0 rather than UPORDER_FAIL, so handler may need to treat
            // both as failure.
            msg.what = 0;
        }finally{
            activity.handler.sendMessage(msg);
        }
    }


}
