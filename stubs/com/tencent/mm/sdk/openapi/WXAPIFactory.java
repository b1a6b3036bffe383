/*
 * The appId given to createWXAPI is not kept, so sendReq works only after registerApp, and it
 * starts WeChat with plainly named extras rather than through the SDK's own message exchange.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

/**
 * Stand-in for the WeChat SDK (not served): hands a message to the WeChat app, when it is
 * installed, by starting it with the message in the intent's extras.
 */
public class WXAPIFactory {

    public static final String WECHAT_PACKAGE = "com.tencent.mm";
    public static final String ACTION_SEND = "com.tencent.mm.sdk.SEND_MESSAGE";

    public static IWXAPI createWXAPI(final Context context, final String appId) {
        return new IWXAPI() {
            private String registered;

            public boolean registerApp(String id) {
                registered = id;
                return isWXAppInstalled();
            }

            public boolean isWXAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            public boolean sendReq(SendMessageToWX.Req req) {
                if (registered == null || !isWXAppInstalled() || req.message == null) {
                    return false;
                }
                Intent intent = new Intent(ACTION_SEND).setPackage(WECHAT_PACKAGE)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra("appId", registered)
                        .putExtra("transaction", req.transaction)
                        .putExtra("scene", req.scene)
                        .putExtra("title", req.message.title)
                        .putExtra("description", req.message.description)
                        .putExtra("thumbData", req.message.thumbData);
                if (req.message.mediaObject instanceof WXWebpageObject) {
                    intent.putExtra("webpageUrl", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
                }
                context.startActivity(intent);
                return true;
            }
        };
    }
}
