package com.mimezo.sudizhushou.thread;

import android.os.Bundle;
import android.os.Message;

import com.mimezo.sudizhushou.activity.BaseActivity;
import com.mimezo.sudizhushou.context.MSG;
import com.mimezo.sudizhushou.data.ServerAPI;
import com.mimezo.sudizhushou.util.NetUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * @Description:报单线程
 */
public class ThreadSubmitOrder extends Thread {

    /**
     * The Bundle keys SubmitOrderActivity fills, sent to the server under the same names.
     */
    static final String[] FIELDS = { "orderNo", "clientNum", "clientName", "hold", "startAddress", "endAddress",
            "distance", "fee", "des", "carNo", "carModel", "carSituaction", "title", "content", "contract",
            "contractTel", "address", "postNo" };

    BaseActivity activity;
    Bundle bundle;
    public ThreadSubmitOrder(BaseActivity activity,Bundle bundle){
        this.bundle = bundle;
        this.activity = activity;

    }

    /**
     * what 15 means the server replied "1"; any other reply or an exception sends 16.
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
        msg.what = MSG.SUBMIT_FAIL;
        try {

            Map<String, String> form = new LinkedHashMap<String, String>();
            for (String field : FIELDS) {
                form.put(field, bundle.getString(field));
            }
            String t = ServerAPI.submitOrder(bundle.getString("username"),bundle.getString("pass"),form);
            if("1".equals(t))
                msg.what = MSG.SUBMIT_SUCCESS;

        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            activity.handler.sendMessage(msg);
        }
    }

}
