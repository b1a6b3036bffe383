package unnamed;

import android.app.Activity;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.wellatro.news.R;

/** Sends a message to WeChat: to a chat, or to the timeline (moments). */
public class WechatShareSender {

    public static final String APP_ID = "wx_slim_news";

    /** Returns whether WeChat took the message; tellIfMissing shows a toast when WeChat is not installed. */
    public static boolean send(Activity activity, WXMediaMessage message, boolean isTimeline, boolean tellIfMissing) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, APP_ID);
        api.registerApp(APP_ID);
        if (!api.isWXAppInstalled()) {
            if (tellIfMissing) {
                ToastUtil.show(R.string.wechat_not_installed);
            }
            return false;
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        req.scene = isTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        return api.sendReq(req);
    }
}
