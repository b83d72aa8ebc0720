package cn.lorvaria.heroicbattleassist2.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs the HandlerMission that each message carries on the handler's looper.
 */
public class MessageHandler extends Handler {

    public interface HandlerMission {
        void exec();
    }

    public MessageHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        // A message whose obj is not a HandlerMission, null included, is ignored. exec runs on
        // this handler's looper thread.
        if (msg.obj instanceof HandlerMission) {
            ((HandlerMission) msg.obj).exec();
        }
    }
}
