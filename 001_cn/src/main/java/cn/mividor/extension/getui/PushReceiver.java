/*
 * Receives broadcasts from the push SDK and dispatches on the int "action" extra to the static
 * listeners that PushMsgApi registers. Action 10001 carries a byte payload that is decoded and
 * handed, with a prefix, to updateShow; action 10002 carries a "clientid" string forwarded to both
 * listeners when set. Since the listeners are static, one registration serves every receiver
 * instance, and nothing happens for a listener never set.
 */
package cn.mividor.extension.getui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

/**
 * 个推推送BroadCast
 */
public class PushReceiver extends BroadcastReceiver {
	public interface UpdatePushMsg {
		public void updateShow(String nPushMsg);
		public void updateClientId(String push_client_id);
	}

	public interface ExternalPushClientId {
		public void externalPostClientId(String push_client_id);
	}

	private static UpdatePushMsg updatePushMsg;
	private static ExternalPushClientId externalPushClientId;

	public static void setListenUpdateMsg(UpdatePushMsg updatePush) {
		updatePushMsg = updatePush;
	}

	/** 实现外包ID接口回调 */
	public static void setListenExternalPush(ExternalPushClientId externalPush) {
		externalPushClientId = externalPush;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		Log.d("----->", "onReceive() action=" + bundle.getInt("action"));

		switch (bundle.getInt("action")) {
			case 10001:
				byte[] payload = bundle.getByteArray("payload");
				if (payload != null) {
					// Bytes are decoded with the platform default charset.
					String sPushMsg = new String(payload);
					if (updatePushMsg != null) {
						updatePushMsg.updateShow("推送过来的消息是：" + sPushMsg);
					}
				}
				break;

			case 10002:
				// Possibly null; forwarded as is, so the external listener may receive null.
				String push_client_id = bundle.getString("clientid");
				System.out.println("push_client_id = " + push_client_id);

				if (updatePushMsg != null) {
					updatePushMsg.updateClientId(push_client_id);
				}
				
				if (externalPushClientId != null) {
					externalPushClientId.externalPostClientId(push_client_id);
				}
				break;

			// Any other action value is ignored.
			default:
				break;
		}
	}

}
