/*
 * Loads one page of new orders on a worker thread, filtered by the Appiont value from the bundle.
 * It posts an empty message to errHandler when there is no network; otherwise it posts one message
 * to handler.
 */
package com.mimezo.sudizhushou.thread;

import android.os.Bundle;
import android.os.Message;

import com.mimezo.sudizhushou.activity.BaseActivity;
import com.mimezo.sudizhushou.context.MSG;
import com.mimezo.sudizhushou.data.NewOrder;
import com.mimezo.sudizhushou.data.ServerAPI;
import com.mimezo.sudizhushou.util.NetUtil;

import java.util.List;

/**
 * @Description:获取新订单列表
 */
public class ThreadListNewOrder extends Thread {


    BaseActivity activity;
    Bundle bundle;


    public ThreadListNewOrder(BaseActivity activity,Bundle bundle){

        this.activity = activity;
        this.bundle = bundle;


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
        msg.what = MSG.NEWORDER_FAIL;
        msg.obj = null;
        try {

            int page = bundle.getInt("page");
            int pageSize = bundle.getInt("pageSize");
            String name = bundle.getString("username");
            String pass = bundle.getString("pass");
            String Appiont = bundle.getString("Appiont");
            List<NewOrder> orderList = ServerAPI.getNewOrderList(name,pass,page+"",pageSize+"",Appiont,null);
            msg.obj = orderList;
            // Success is reported only when the server returns a list; a null list keeps
            // NEWORDER_FAIL.
            if(orderList!=null)
            msg.what = MSG.NEWORDER_SUCCESS;

        } catch (Exception e) {

            // finally still runs after this return, so an exception sends NEWORDER_FAIL with obj
            // null.
            return;
        }finally{
            activity.handler.sendMessage(msg);
        }
    }

}
