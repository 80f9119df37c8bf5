package com.mimezo.sudizhushou.thread;

import android.content.Context;

import com.mimezo.sudizhushou.context.App;
import com.mimezo.sudizhushou.data.DBAPI;
import com.mimezo.sudizhushou.data.PhoneRecord;
import com.mimezo.sudizhushou.data.ServerAPI;
import com.mimezo.sudizhushou.util.NetUtil;

/**
 * @Description:上传通话记录线程
 */
public class ThreadSetPhoneRecord extends Thread {


    Context context;
    public ThreadSetPhoneRecord(Context context){
        this.context = context;

    }

    /**
     * Reports every stored call; a call the server takes ("1") is deleted, the others stay for the
     * next run. Offline nothing is sent.
     */
    @Override
    public void run() {
        super.run();
        if(!NetUtil.isNetworkConnected(context)){
            return;
        }
        DBAPI db = new DBAPI(context);
        for (PhoneRecord pr : db.queryPhoneRecord()) {
            try {

                String t = ServerAPI.setPhoneRecord(App.getUsername(context),App.getPassword(context),
                        pr.getNumber(),pr.getType());
                if("1".equals(t))
                    db.delSortByID(pr.getId()+"");

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
