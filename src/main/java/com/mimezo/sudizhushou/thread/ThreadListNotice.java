/*
 * Loads the user's notice list on a worker thread. It posts an empty message to errHandler when
 * there is no network; otherwise it sends one LISTNOTICE message to handler.
 */
package com.mimezo.sudizhushou.thread;

import android.os.Bundle;
import android.os.Message;

import com.mimezo.sudizhushou.activity.BaseActivity;
import com.mimezo.sudizhushou.context.MSG;
import com.mimezo.sudizhushou.data.GonggaoBean;
import com.mimezo.sudizhushou.data.ServerAPI;
import com.mimezo.sudizhushou.util.NetUtil;

import java.util.List;

/**
 * @Description:获取公告列表
 */
public class ThreadListNotice extends Thread {


    BaseActivity activity;
    Bundle bundle;


    public ThreadListNotice(BaseActivity activity,Bundle bundle){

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
        msg.what = MSG.LISTNOTICE;
        try {
            String pass = bundle.getString("pass");
            String username = bundle.getString("username");
            List<GonggaoBean> list = ServerAPI.getNoticeList(username,pass);
            // On an exception obj is never set, so handler gets LISTNOTICE with the empty obj from
            // obtainMessage and must treat that as no list.
            msg.obj = list;
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            activity.handler.sendMessage(msg);
        }
    }

}
