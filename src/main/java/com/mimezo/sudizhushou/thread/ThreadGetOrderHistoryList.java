/*
 * Loads one page of the user's order history on a worker thread. It posts an empty message to
 * errHandler when there is no network; otherwise it posts one ORDERLIST message to handler with
 * the list as obj.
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
 * @Description:获取历史订单列表
 */
public class ThreadGetOrderHistoryList extends Thread {


    BaseActivity activity;
    Bundle bundle;


    public ThreadGetOrderHistoryList(BaseActivity activity,Bundle bundle){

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
        msg.what = MSG.ORDERLIST;
        msg.obj = null;
        try {

            // getInt returns 0 for a missing page or pageSize key. Both values are sent as
            // strings, and the last filter argument is null.
            int page = bundle.getInt("page");
            int pageSize = bundle.getInt("pageSize");
            String name = bundle.getString("username");
            String pass = bundle.getString("pass");
            List<NewOrder> orderList = ServerAPI.getHistoryOrderList(name, pass,page+"",pageSize+"",null);
            msg.obj = orderList;


        } catch (Exception e) {

            // The return does not skip finally, so an exception still sends ORDERLIST, with obj
            // null.
            return;
        }finally{
            activity.handler.sendMessage(msg);
        }
    }

}
