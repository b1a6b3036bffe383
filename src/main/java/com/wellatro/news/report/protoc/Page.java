/*
 * Defines integer codes for pages and screens as constants of a source-retained annotation
 * interface, used to label int values with @Page. Numbers are grouped by range: 0 for unknown, a
 * low range up to 104, wap pages from 1000, and deepshare and H5 pages from 2000. Several
 * constants are declared out of numeric order, so a new code has to be checked against every value
 * in the list.
 */
package com.wellatro.news.report.protoc;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * SOURCE retention removes the annotation at compile time, and the constants live on only as
 * numbers copied into callers.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface Page {
    /**
     * 0 is the default of an unset int, so it stands for an unknown page.
     */
    int pageUnknown = 0;
    int PageWeiboEdit = 1;
    int PageSettings = 2;
    int PageRegister = 3;
    int PageReadingHistory = 4;
    int PagePushList = 5;
    int PageUserGuide = 6;
    int PageLogin = 7;
    int PageActivityView = 8;
    int PageFeedback = 9;
    int PageFavorite = 10;
    int PageAppRecommend = 11;
    int PageAbout = 12;
    int PageSearchChn = 13;
    int PageOfflineDownload = 14;
    int uiWebViewChannel = 15;
    int PageSearchChnForGroup = 16;
    int NavibarHomeActivity = 17;
    int PageCreateGroup = 18;
    int PageChnNewsList = 19;
    int PageWelcome = 20;
    int PageGuideSlideView = 21;
    int PageNormalLogin = 22;
    int PageNetworkWarning = 23;
    int PageCreateShortCut = 24;
    /**
     * 26 is not assigned; the numbering jumps from 25 to 27.
     */
    int PageCommentLogin = 25;
    int PageWebView = 27;
    int pageGifPlayer = 28;
    int PageFontOptionDialog = 29;
    int PageDocFeedback = 30;
    int PageDocDislikeOption = 31;
    int PageAddComment = 32;
    int PageCommentDetailActivity = 33;
    int PageNewsActivity = 34;
    int PageProfile = 35;
    int PageNaviCategory = 36;
    int PageCategoryChannelList = 37;
    int PageContentList = 38;
    int PageGroupChannelListEdit = 39;
    int BookedChannelContent = 40;
    int PageMiniAudioPlayer = 41;
    int PageEditAppGroup = 42;
    int NaviProfileActivity = 43;
    int PageSlideView = 44;
    int PageLoginSelectFragment = 45;
    int PageVideoPlay = 46;
    int NaviCategoryActivity = 47;
    int ContentListActivity = 48;
    int GroupChannelListEditActivity = 49;
    /**
     * 50 and 51 are not assigned between GroupChannelListEditActivity at 49 and this 52.
     */
    int APPManageActivity = 52;
    int PageYdWenViewFragment = 53;
    /**
     * 55 is taken by NoticeTab, which is declared much further down.
     */
    int MessageTab = 54;
    int PageFunction = 56;
    int PageAppListActivity = 57;
    int PageExploreInGroup = 58;
    int PageComment = 59;
    /**
     * 奥运&金牌榜
     */
    int PageOlympicMedal = 60;
    int PageOlympicChina = 61;
    int PageGroupRecommend = 62;
    int PageXiaomiLogin = 63;
    int PageListYidianhao = 64;
    int NaviChannelActivity = 65;
    int PageAppManage = 66;
    int PageAppView = 67;
    int PageReadingReport = 68;
    int PageVideoTopic = 69;
    int PageSubscribe = 70;
    int PageFeedbackMessage = 71;
    int PageInterestChoose = 72;
    int PageWemediaApply = 73;
    int PageWemediaNormalDetail1 = 74;
    int PageWemediaInvite = 75;
    int PageWemediaNormalDetail2 = 76;
    int PageWemediaNormalDetail3 = 77;
    /**
     * 号主个人资料主页
     */
    int PageWemediaProfile = 78;
    int PAGE_SCREENSHOT = 79;
    int PageFavoriteTagManage = 80;
    /**
     * 收藏搜索页
     */
    int PageFavoriteSearch = 81;
    int PAGE_PUSH_PREVIEW = 82;
    int PageTopic = 83;
    int PageWemediaChooseClass = 84;
    int PageWemediaGuidance = 85;
    int NavibarWemedia = 86;
    int PageVideoImmersed = 87;
    int PageYidianhaoFeed = 88;
    int PagePublishJokes = 89;
    int PageManageJokes = 90;
    int PageManageStocks = 91;
    int PageNovelDetails = 92;
    int PageBookshelf = 93;
    int PageUnicomFlowPackage = 94;
    int PageSelectLocalchannel = 95;
    /**
     * Declared here but numbered 55, between MessageTab at 54 and PageFunction at 56.
     */
    int NoticeTab = 55;
    int PagePaidauidoAlbum = 98;
    int PagePaidauidoCashier = 99;
    /**
     * 97 and 96 are listed after 98 and 99, so the block from 96 to 99 is complete but out of
     * order.
     */
    int PageYidianhaoFeedBillboardDetail = 97;
    int PageYidianhaoFeedBillboardList = 96;
    /**
     * 订阅主页-自己
     */
    int PageProfileHost = 100;
    /**
     * 订阅主页-别人
     */
    int PageProfileGuest = 101;
    int PageProfileDetail = 102;
    /**
     * The low range ends at 104 just below, and 105 to 999 are unused.
     */
    int PageWapHistoryTest = 103;
    /**
     * 黄历频道页
     */
    int PageWapYellowCalendar = 104;
    /**
     * wap页面起始id
     */
    int PageWapDocument = 1000;
    /**
     * wap文档页（mbwap）
     */
    int PageWapDocumentMbwap = 1001;
    /**
     * wap文档页 （oppo）
     */
    int PageWapDocumentOppo = 1002;
    /**
     * wap频道
     */
    int PageWapChannel = 1003;
    /**
     * wap评论列表页
     */
    int PageWapComment = 1004;
    /**
     * wap评论列表页（mb）
     */
    int PageWapCommentMb = 1005;
    /**
     * wap评论列表页（oppo）
     */
    int PageWapCommentOppo = 1006;
    /**
     * wap文档页 （微信分享）
     */
    int PageWapDocumentWeixin = 1007;
    /**
     * wap文档页 （qq分享）
     */
    int PageWapDocumentQq = 1008;
    /**
     * wap文档页 （微博分享）
     */
    int PageWapDocumentWeibo = 1009;
    /**
     * 答题心理学频道
     */
    int PageWapPsychtestClass = 1010;
    /*
     * 无结果类型页面子类型
     */
    /**
     * 文章不存在/已删除
     */
    int PageNoResultDocDel = 1011;
    /**
     * 频道不存在/已删除
     */
    int PageNoResultChannelDel = 1012;
    /**
     * url链接过期
     */
    int PageNoResultTimeout = 1013;
    /**
     * 该内容暂未通过审核
     */
    int PageNoResultNotAudited = 1014;

    /**
     * deepshare 唤醒打开应用页面
     */
    int PageDeepshare = 2000;
    /**
     * These follow PageDeepshare at 2000 and are named as the start, middle and end steps of an H5
     * flow, with 2004 after them for sharing.
     */
    int PageH5SmartStart = 2001;
    int PageH5Smart = 2002;
    int PageH5SmartEnd = 2003;
    /**
     * h5点击手动分享
     */
    int PageH5SmartShare = 2004;
}
