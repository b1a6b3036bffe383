/*
 * Lists integer codes for share and source channels as constants of a source-retained annotation
 * interface, with 0 for unknown.
 */
package com.wellatro.news.report.protoc;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface SocialMedia {
    int SOCIAL_UNKNOWN = 0;
    int WEIXIN_FRIENDS = 1;
    int QQ = 2;
    int QQ_SPACE = 3;
    int WEIBO = 4;
    int EMAIL = 5;
    int QQ_WEIBO = 6;
    int MI_LIAO = 7;
    int SMS = 8;
    int WEIXIN_MOMENTS = 9;
    /**
     * 10 and 20 are unassigned: the numbers jump from 9 to 11 and from 19 to 21.
     */
    int FEEDS = 11;
    int MARKET_PROMOTION = 12;
    int CHANNEL_CO = 13;
    int WEBAPP = 14;
    int SEARCH = 15;
    int THIRD_PARTY = 16;
    int OTHER = 17;
    /**
     * 复制链接
     */
    int COPY_URL = 18;
    int EVERNOTE = 19;
    int SMS_PUSH = 21;

    int CO_SHARE = 22;
}
