/*
 * Starts LbsService with the PUSH action whenever a broadcast arrives; the incoming intent is
 * never read, and its variable is reused for the new one.
 */
package cn.norvevik.cw.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.norvevik.cw.lbs.LbsService;

public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        intent = new Intent(context, LbsService.class);
        intent.setAction("cn.norvevik.cw.action.PUSH");
        context.startService(intent);
    }

}
