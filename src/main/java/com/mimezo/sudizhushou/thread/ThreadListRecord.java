package com.mimezo.sudizhushou.thread;

import android.os.Bundle;
import android.os.Message;

import com.mimezo.sudizhushou.activity.BaseActivity;
import com.mimezo.sudizhushou.data.Record;
import com.mimezo.sudizhushou.data.ServerAPI;
import com.mimezo.sudizhushou.util.NetUtil;

import java.util.List;

/**
 * @Description:获取资金记录列表
 */
public class ThreadListRecord extends Thread {


    BaseActivity activity;
    Bundle bundle;


    public ThreadListRecord(BaseActivity activity,Bundle bundle){

        this.activity = activity;
        this.bundle = bundle;


    }

    /**
     * what is always 7; obj is null when the call throws.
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
        msg.what = 7;
        msg.obj = null;
        try {

            int page = bundle.getInt("page");
            int pageSize = bundle.getInt("pageSize");
            String name = bundle.getString("username");
            String pass = bundle.getString("pass");
            List<Record> recordList = ServerAPI.getRecordList(name, pass,page+"",pageSize+"",null);
            msg.obj = recordList;


        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            activity.handler.sendMessage(msg);
        }
    }

}
