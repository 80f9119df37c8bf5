package com.mimezo.sudizhushou.thread;

import android.os.Bundle;
import android.os.Message;

import com.mimezo.sudizhushou.activity.BaseActivity;
import com.mimezo.sudizhushou.context.MSG;
import com.mimezo.sudizhushou.data.Authentication;
import com.mimezo.sudizhushou.data.ServerAPI;
import com.mimezo.sudizhushou.util.NetUtil;

/**
 * @Description:登录线程
 */
public class ThreadLogin extends Thread {


    BaseActivity activity;
    Bundle bundle;
    public ThreadLogin(BaseActivity activity,Bundle bundle){
        this.bundle = bundle;
        this.activity = activity;

    }

    /**
     * what 1 carries the Authentication when the server passed the login; anything else sends 2.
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
        msg.what = MSG.LOGIN_FAIL;
        try {

            String user = bundle.getString("user");
            String pass = bundle.getString("pass");
            String mobile = bundle.getString("mobile");
            String sim = bundle.getString("sim");
            Authentication auth = ServerAPI.driverLogin(user,pass,mobile,sim);
            if("通过验证！".equals(auth.getMsg())){
                msg.what = MSG.LOGIN_SUCCESS;
                msg.obj = auth;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            activity.handler.sendMessage(msg);
        }
    }

}
