// Stand-in for the WeChat SDK's WXAPIFactory: makes the app's handle on WeChat. WeChat can't be had, so the
// handle is a plain stand-in of sign-in, sharing and billing that lets the app's code run:
// - it reports WeChat as installed, so the share and pay paths run through it;
// - sharing (SendMessageToWX.Req) is accepted and nothing else happens;
// - sign-in (SendAuth.Req) never signs anyone in: WeChat's answer is "cancelled by the user", delivered as
//   WeChat delivers answers, by starting the app's <package>.wxapi.WXEntryActivity;
// - pay (PayReq) never pays: the answer is "cancelled by the user" (never success), delivered by starting
//   the app's <package>.wxapi.WXPayEntryActivity (single top, so a recharge screen on top gets it in
//   onNewIntent). handleIntent turns that intent back into the answer for the activity's onResp.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new StandInApi(context);
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new StandInApi(context);
	}

	private static class StandInApi implements IWXAPI {

		private static final String EXTRA_COMMAND = "wxstandin_command";
		/** WeChat's "cancelled by the user" code. */
		private static final int ERR_USER_CANCEL = -2;

		private final Context context;

		StandInApi(Context context) {
			this.context = context;
		}

		@Override
		public boolean isWXAppInstalled() {
			return true;
		}

		@Override
		public boolean registerApp(String appId) {
			return true;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			if (req instanceof SendAuth.Req) {
				answer(".wxapi.WXEntryActivity", ConstantsAPI.COMMAND_SENDAUTH);
			} else if (req instanceof PayReq) {
				answer(".wxapi.WXPayEntryActivity", ConstantsAPI.COMMAND_PAY_BY_WX);
			}
			return true;
		}

		/** Hands the app a "cancelled by the user" answer the way WeChat returns to it. */
		private void answer(String activitySuffix, int command) {
			Intent intent = new Intent();
			intent.setClassName(context.getPackageName(), context.getPackageName() + activitySuffix);
			intent.putExtra(EXTRA_COMMAND, command);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null || !intent.hasExtra(EXTRA_COMMAND)) {
				return false;
			}
			BaseResp resp;
			switch (intent.getIntExtra(EXTRA_COMMAND, 0)) {
			case ConstantsAPI.COMMAND_SENDAUTH:
				resp = new SendAuth.Resp();
				break;
			case ConstantsAPI.COMMAND_PAY_BY_WX:
				resp = new PayResp();
				break;
			default:
				return false;
			}
			// The stand-in's answers are never a success.
			resp.errCode = ERR_USER_CANCEL;
			handler.onResp(resp);
			return true;
		}
	}
}
