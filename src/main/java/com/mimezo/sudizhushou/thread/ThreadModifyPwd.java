package com.mimezo.sudizhushou.thread;

import android.os.Bundle;
import android.os.Message;

import com.mimezo.sudizhushou.activity.BaseActivity;
import com.mimezo.sudizhushou.context.MSG;
import com.mimezo.sudizhushou.data.ServerAPI;
import com.mimezo.sudizhushou.util.NetUtil;

/**
 * @Description:修改密码线程
 */
public class ThreadModifyPwd extends Thread {


    BaseActivity activity;
    Bundle bundle;
    public ThreadModifyPwd(BaseActivity activity,Bundle bundle){
        this.bundle = bundle;
        this.activity = activity;

    }

    /**
     * what 8 means the server replied "1"; any other reply or an exception sends 9.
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
        msg.what = MSG.MODIFYPASS_FAIL;
        try {

            String name = bundle.getString("name");
            String oldPwd = bundle.getString("oldPwd");
            String newPwd = bundle.getString("newPwd");
            String t = ServerAPI.modifyPassword(name,newPwd,oldPwd);
            if("1".equals(t))
                msg.what = MSG.MODIFYPASS_SUCCESS;

        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            activity.handler.sendMessage(msg);
        }
    }

}
