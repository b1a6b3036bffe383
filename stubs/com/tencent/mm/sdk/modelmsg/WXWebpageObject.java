package com.tencent.mm.sdk.modelmsg;

/** Stand-in for the WeChat SDK's web page object: the page a shared message links to. */
public class WXWebpageObject implements WXMediaMessage.IMediaObject {

    public String webpageUrl;

    public WXWebpageObject(String webpageUrl) {
        this.webpageUrl = webpageUrl;
    }
}
