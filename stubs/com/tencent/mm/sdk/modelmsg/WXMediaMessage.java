package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the WeChat SDK's message (the SDK is not served): the title, description, thumbnail
 * bytes and the shared object of one message to WeChat.
 */
public class WXMediaMessage {

    /** What a message carries: a web page here. */
    public interface IMediaObject {
    }

    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    public void setThumbImage(byte[] thumb) {
        thumbData = thumb;
    }
}
