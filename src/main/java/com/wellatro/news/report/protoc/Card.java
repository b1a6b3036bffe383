/*
 * Defines named integer codes for card kinds as constants of a source-retained annotation
 * interface, so code can mark int fields or parameters with @Card and compare them against these
 * names. The interface declares no methods, and each member is an implicitly public static final
 * int that the compiler copies into every place that reads it. Values are grouped by range rather
 * than by declaration order: 0 for unknown, 1 to 123 with no gaps, then blocks in the 200s, 300s,
 * 400s, 500s, 600s, 700s, 1000s and 5000s.
 */
package com.wellatro.news.report.protoc;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * SOURCE retention means the compiler drops the annotation, so it is absent from class files and
 * at runtime. It can only serve source-level checks, while the int constants survive by being
 * copied into callers.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface Card {
    /**
     * Zero is the value an int field holds before anything is assigned, so it stands for an
     * unknown card and no real card uses it.
     */
    int cardUnknown = 0;
    /**
     * Declaration order does not follow numeric order, and these two sit at 53 and 54. The
     * language lets two names share one value without warning, so a new number has to be checked
     * against the whole list, not just its neighbours.
     */
    int GroupAppChnsHeaderView = 53;
    int GroupChnsHeaderView = 54;
    int card58 = 29;
    /**
     * The digits in a news_ name are not its value: news_0 to news_3 are 1 to 4, news_41 to
     * news_48 take 5 to 8, and news_4 continues at 9.
     */
    int news_0 = 1;
    int news_1 = 2;
    int news_2 = 3;
    int news_3 = 4;
    int news_4 = 9;
    int news_5 = 10;
    int news_6 = 11;
    int news_10 = 12;
    int news_20 = 13;
    int news_30 = 14;
    int news_41 = 5;
    int news_43 = 6;
    int news_47 = 7;
    int news_48 = 8;
    int channellist = 15;
    int newslist = 16;
    int guessmore_newslist = 17;
    int interest_navigation = 35;
    int listquestion = 19;
    int yesnoquestion = 18;
    int searchlist = 20;
    int anti_ambiguity = 37;
    int picture = 24;
    int externalsearch = 26;
    int searchchannellist = 27;
    /**
     * These form a separate block from 300 to 302; nothing else in this interface uses the 300s.
     */
    int web_view_discover = 300;
    int sub_floating_bar = 301;
    int search_result_view = 302;
    int itinerary = 42;
    int wholenet_navigation = 43;
    int joke = 41;
    int weibo = 39;
    int qa = 33;
    int qalist = 32;
    int baike = 25;
    int paid_audio = 95;
    int paid_audio_banner = 96;
    int audio = 31;
    int individualstock = 30;
    int stockindex = 28;
    int forum = 36;
    int sports_matchlist = 44;
    /**
     * 1002 belongs to the block from 1001 to 1005, which is spread over several places in this
     * list, including god_comment, relatedArticleList, search_sug_toutiao and
     * newuserOpenPushDialog.
     */
    int sports_matchlives = 1002;
    int knowledge = 45;
    int appcard = 47;
    int appcard_view = 55;
    int appcard_with_news = 61;
    int recommend_appcard = 56;
    int recommend_appcard_view = 57;
    int recommend_appcard_view_left = 60;
    int recommend_appcard_view_newslike = 62;
    int recommend_appcard_add_newslike = 65;
    int music_card = 48;
    int weather = 46;
    int beauty = 59;
    int floatingDlg = 58;
    int feature_explore = 21;
    int feature_group = 22;
    int feature_browser = 23;
    int recommend_channellist = 34;
    int picture_gallery = 71;
    int car_quoted_price = 77;
    int important_news = 80;
    int small_weather = 81;
    int fenghuangtv_news = 82;
    int fenghuangtv_chinese = 83;
    int governAffair_newslist = 84;
    int input_stock = 89;
    int gif = 90;
    int kuwomusic_personal_fm = 99;
    int kuwomusic_daily_recommend = 100;
    int related_news = 104;
    int audio_recommed = 102;
    int audio_related = 101;
    int video_recommend = 103;
    int audio_enter_fm = 106;
    int related_channel_news = 105;
    int news_source = 108;
    int video_enter_video_channel = 107;
    int refresh_position = 38;
    int relatedArticleList = 1003;
    int god_comment = 1001;
    int recommed_chn_no_search_result = 204;
    /**
     * 400 to 402 form their own block.
     */
    int my_channels = 400;
    int group_channel_edit_rec_chns = 401;
    int ListNaviTabCardView = 402;
    int search_bar_buttion = 205;
    int search_sug_key = 206;
    int search_sug_baidu = 207;
    int search_sug_wemedia = 208;
    int search_sug_channel = 209;
    int search_sug_toutiao = 1004;
    /**
     * The 500 block runs from 500 to 505 but is declared starting from its last value, 505.
     */
    int champion_navigation = 505;
    int olympic_navigation = 502;
    int olympic_newslist = 501;
    int olympic_tally = 500;
    int olympic_gold = 503;
    int olympic_thumbup = 504;
    int card_widget_bottom = 116;

    /**
     * 601 to 606 make up the whole 600 block.
     */
    int movie_navigation = 601;
    int movie_review = 602;
    int movie_meta = 603;
    int movie_description = 604;
    int videolist = 605;
    int gallerylist = 606;

    /**
     * 搜索页
     */
    int search_page_search_btn = 200;
    /**
     * Together with search_page_search_btn at 200, these run from 200 to 203; 204 to 209 are
     * declared elsewhere in the list.
     */
    int search_page_historial_queries = 201;
    int search_page_hot_channels = 202;
    int search_page_hot_keywords = 203;

    int web_content = 112;
    int interest_graph_content = 109;
    int joke_content = 110;
    int beauty_content = 111;
    int comment = 113;
    int audio_player_content = 114;
    int card_share = 115;

    int city_activity = 117;
    int yidianhao_author_name = 118;
    /**
     * 截屏分享
     */
    int card_screenshot = 119;

    /**
     * 120 to 123 close the low range, and nothing in this interface uses 124 to 199.
     */
    int card_tv_live = 120;
    int card_tv_livemore = 121;
    int related_videos = 122;
    int card_immersedvideo_desc = 123;

    /**
     * The 700 block, 701 to 713, is split between this group and the entrance constants below.
     */
    int yidianhao_promotion = 705;
    int choose_package = 706;
    int wemedia_channel_concern = 708;
    int wemedia_channel_recommend = 709;
    int wemedia_channel_recommendList = 710;
    int stock_list = 74;
    int wemedia_profile_pinfo = 701;
    int wemedia_profile_1info = 702;
    int wemedia_profile_pictures = 703;
    int wemedia_profile_gallery = 704;

    int CardGroupEntrance = 707;
    int CardStockEntrance = 711;
    int CardBookEntrance = 712;

    int wemedia_channel_billboard = 713;

    int fenda = 75;
    int more_audio = 76;
    int closePushDialog = 78;
    int openPushDialog = 79;
    int tomorrow_weather = 87;
    int remind_itinerary = 88;
    int PublishJokes = 85;
    int ManageJokes = 86;
    int WEIBO_STAR = 94;
    int tweet = 97;
    int tweet_picture = 98;

    int CardAddBook = 91;
    int CardReadBook = 92;
    int hot_book_list = 93;

    int invitation_score = 72;
    int logincard_home = 68;
    int red_envelope_home = 70;
    int newuserOpenPushDialog = 1005;
    int no_pic_mode = 69;

    int CardCreateMoreYidianhao = 63;
    int CardReadingReport = 64;
    int CardSearchSuggestion = 66;
    int CardWapShareDialog = 67;
    /**
     * 5042 lies inside the 5001 to 5050 range of the wap group although it is declared here. That
     * is why CardWapLeshiAdArea skips from 5041 to 5043.
     */
    int CardRedPackage = 5042;

    int video_live = 49;
    int top_channel_list = 52;
    int gallery = 51;
    int column = 50;
    int video = 40;
    int channel_card = 73;

    /**
     * wap页面卡片
     */
    int CardWapTop = 5001;
    /**
     * Wap card codes rise one by one from CardWapTop at 5001 to 5050, so the next free number in
     * this block is 5051.
     */
    int CardWapBottom = 5002;
    int CardWapDocList = 5003;
    int CardWapSource = 5004;
    int CardWapImedia = 5005;
    int CardWapKeyword = 5006;
    int CardWapRelateChn = 5007;
    int CardWapTestA = 5008;
    int CardWapTestB = 5009;
    int CardWapDocument = 5010;
    int CardWapTopA = 5011;
    int CardWapTopB = 5012;
    int CardWapReplyComment = 5013;
    int CardWapMoreComments = 5014;
    int CardWapRelatedDocApp = 5015;
    int CardWapReplyDoc = 5016;
    int CardWapVideoDownload = 5017;
    int CardWapCreateChannel = 5018;
    int CardWapMoreChannel = 5019;
    int CardWapPictureGallery = 5020;
    int CardWapRelatedDoc = 5021;
    int CardWapChannel = 5022;
    int CardWapTopC = 5023;
    int CardWapTopD = 5024;
    int CardWapTopE = 5025;
    int CardWapTopF = 5026;
    int CardWapRelatedDocBannerA = 5027;
    int CardWapRelatedDocBannerB = 5028;
    int CardWapRelatedDocBannerC = 5029;
    int CardWapPicture = 5030;
    int CardWapRelatedDocAppAll = 5031;
    int CardWapWatchVideoApp = 5032;
    int CardWapDislike = 5033;
    int CardWapDownloadGuide = 5034;
    int CardWapDocApp = 5035;
    int CardWapClickComment = 5036;
    int CardWapRelateChnDoc = 5037;
    int CardWapFetchMore = 5038;
    int CardWapDownloadNow = 5039;
    int CardWapPopularChannel = 5040;
    int CardWapFollowImedia = 5041;
    int CardWapLeshiAdArea = 5043;
    int CardWapMeiyouAdArea = 5044;
    int CardWapWifiCompanionAdArea = 5045;
    int CardWapPopularDoc = 5046;
    int CardWapJoker = 5047;
    int CardWapPopularVideo = 5048;
    int CardWapMoreContents = 5049;
    int CardWapFavorite = 5050;
}
