package org.cocos2dx.lib;

import android.util.Log;

import java.io.StreamCorruptedException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for cocos2d-x's Cocos2dxHelper, the Java side of the native game (libgame.so). The
 * calls the app makes into the game are kept, in order, in {@link #received} ("name(arg, ...)") so
 * a run can read what reached the game. decode() hands one Speex frame to JSpeex, narrowband at
 * 8000 Hz, as the game's voice chat does.
 */
public class Cocos2dxHelper {
    public static final List<String> received = new CopyOnWriteArrayList<String>();

    private static org.xiph.speex.SpeexDecoder speex;

    private static void receive(String call) {
        Log.i("Cocos2dxHelper", call);
        received.add(call);
    }

    public static void OnThreePartyReturnToken(String platform, String token) {
        receive("OnThreePartyReturnToken(" + platform + ", " + token + ")");
    }

    public static void OnThreePartyLogOutReturn(int code) {
        receive("OnThreePartyLogOutReturn(" + code + ")");
    }

    public static void CallNativeFunction(int function, String param) {
        receive("CallNativeFunction(" + function + ", " + param + ")");
    }

    public static void OnThreePartyChargeReturn(String gameOrder, String gyyxOrder, double amount) {
        receive("OnThreePartyChargeReturn(" + gameOrder + ", " + gyyxOrder + ", " + amount + ")");
    }

    /**
     * Decodes the Speex frame in the first len bytes of in into out.
     *
     * @return the number of samples written, or 0 when the frame can't be decoded
     */
    public static synchronized int decode(byte[] in, short[] out, int len) {
        if (speex == null) {
            speex = new org.xiph.speex.SpeexDecoder();
            speex.init(0, 8000, 1, false);
        }
        try {
            speex.processData(in, 0, len);
            return speex.getProcessedData(out, 0);
        } catch (StreamCorruptedException e) {
            Log.w("Cocos2dxHelper", "bad speex frame", e);
            return 0;
        }
    }
}
