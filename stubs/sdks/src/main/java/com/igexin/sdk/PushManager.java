package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.UUID;

/**
 * Stand-in for Getui's push service. initialize() gives this device a client id and broadcasts it
 * to the app as the push service does: action PACKAGE + ".PUSH_MESSAGE", extras action 10002 and
 * "clientid". The push server that sends messages (action 10001) is not rebuilt.
 */
public class PushManager {
    private static final PushManager instance = new PushManager();

    private String clientId;

    public static PushManager getInstance() {
        return instance;
    }

    public String getVersion(Context context) {
        return "stand-in";
    }

    public void initialize(Context context) {
        if (clientId == null) {
            clientId = UUID.randomUUID().toString();
        }
        Bundle extras = new Bundle();
        extras.putInt("action", 10002);
        extras.putString("clientid", clientId);
        Intent intent = new Intent(context.getPackageName() + ".PUSH_MESSAGE");
        intent.setPackage(context.getPackageName());
        intent.putExtras(extras);
        context.sendBroadcast(intent);
    }

    public void stopService(Context context) {
        clientId = null;
    }
}
