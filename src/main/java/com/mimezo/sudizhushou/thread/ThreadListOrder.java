/*
 * Loads one page of the user's orders, filtered by OrderStatus, on a worker thread. It posts an
 * empty message to errHandler when there is no network; otherwise it posts one message to handler.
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
 * @Description:获取订单列表
 */
public class ThreadListOrder extends Thread {


    BaseActivity activity;
    Bundle bundle;


    public ThreadListOrder(BaseActivity activity,Bundle bundle){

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
        // ORDERLIST is also what the history thread sends, so handler cannot tell the two apart by
        // what alone.
        msg.what = MSG.ORDERLIST;
        msg.obj = null;
        try {

            int page = bundle.getInt("page");
            int pageSize = bundle.getInt("pageSize");
            String name = bundle.getString("username");
            String pass = bundle.getString("pass");
            String OrderStatus = bundle.getString("OrderStatus");
            List<NewOrder> orderList = ServerAPI.getOrderList(name, pass,page+"",pageSize+"",OrderStatus,null);
            msg.obj = orderList;


        } catch (Exception e) {

            // finally still sends the message after this return, so an exception arrives as
            // ORDERLIST with obj null.
            return;
        }finally{
            activity.handler.sendMessage(msg);
        }
    }

}
