package com.wellatro.news.report.protoc;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Kinds of entity referenced in reports. 13 and 14 are not assigned, so the numbers are not
 * contiguous. The values are compile-time constants inlined into callers.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface EntityType {
    /**
     * 表示应用
     */
    int APP = 0;
    /**
     * 表示文章
     */
    int DOC = 1;
    /**
     * 表示频道
     */
    int CHANNEL = 2;
    /**
     * 表示频道组
     */
    int CHANNEL_GROUP = 3;
    /**
     * 表示词（关键词、tag等）
     */
    int WORD = 4;
    /**
     * 表示评论
     */
    int COMMENT = 5;
    /**
     * 表示用户
     */
    int USER = 6;
    /**
     * 表示广告
     */
    int AD = 7;
    /**
     * 表示引导页
     */
    int SPLASH = 8;
    /**
     * 表示H5页
     */
    int H5PAGE = 9;
    /**
     * 表示url
     */
    int URL = 10;
    /**
     * 表示social media
     */
    int SOCIAL_MEDIA = 11;
    /**
     * 表示widget
     */
    int WIDGET = 12;

    /**
     * 表示音乐
     */
    int AUDIO = 15;
    /**
     * 表示频道类型, 如游戏、娱乐
     */
    int CHANNEL_CATEGORY = 16;
    /**
     * 表示GIF图片
     */
    int GIF = 17;
    /**
     * 表示群组
     */
    int GROUP = 18;
    /**
     * 表示图集
     */
    int IMAGE = 19;
    /**
     * 视频
     */
    int VIDEO = 20;
}
