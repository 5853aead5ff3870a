/*
 * Collects server endpoint addresses as string constants fixed when the class loads. Apart from
 * GIFSTRING, UPLOAD_IMG_URL and FORUM_POST_DETAIL, each is URL_HOST plus a path. URL_HOST is the
 * configured host resource with "v1_4/" appended, so the host value must end in a slash, or a host
 * H yields "Hv1_4/user/login". UPLOAD_IMG_URL and FORUM_POST_DETAIL are read whole from config and
 * carry no version segment. Several names resolve to the same path, so editing one constant does
 * not move its twins.
 */
package com.jalvitix.forum.common;

import com.jalvitix.forum.R;
import com.jalvitix.forum.util.Utils;

public class AppUrls {

	/**
	 * 为gif图片做的处理
	 */
	public static final String GIFSTRING = "/format/jpg";

	/**
	 * Host
	 */
	public static final String URL_HOST = Utils.getStringFromConfig(R.string.host) + "v1_4/";

	/**
	 * Taken whole from config, independent of URL_HOST and its version segment.
	 */
	public static final String UPLOAD_IMG_URL = Utils.getStringFromConfig(R.string.upload_img_url);

	/**
	 * URL_HOST must stay declared above every constant built from it; a simple-name reference to
	 * it from an earlier initializer is an illegal forward reference and will not compile.
	 */
	public static final String GET_TOKEN = URL_HOST + "tool/get-upload-token";

	/** 登录 */
	public static final String LOGIN = URL_HOST + "user/login";

	/** 检测是否显示验证码 */
	public static final String ALL_OPEN_IMAGE_VERIFY_CODE = URL_HOST + "user/allow-open-image-verifycode";

	/** 授权 */
	public static final String AuthCode = URL_HOST + "user/authcode";

	/** 验证验证码是否有效 */
	public static final String VERIFY_CODE = URL_HOST + "user/check-verify-code";

	/** 发送手机验证码 */
	public static final String SENDTELMSG = URL_HOST + "user/send-verify-code";

	/**
	 * With host H this resolves to H + "v1_4/user/register".
	 */
	public static final String REGISTER = URL_HOST + "user/register";

	/**
	 * Checked before REGISTER can be called with a name.
	 */
	public static final String CHECKUSERNAME = URL_HOST + "user/check-username";

	/**
	 * 我的收藏
	 */
	public static final String GETCOLLECTION = URL_HOST + "user/my-collections";

	/**
	 * Paired with REQUEST_THIRD_LOGIN, which sits under the same "user/" prefix.
	 */
	public static final String REQUEST_BIND_ACCOUNT = URL_HOST + "user/bind-platform-account";

	/** 获取启动页广告 */
	public static final String GETSTARTAD = URL_HOST + "site/start-ad";

	/**
	 * The user-related endpoints below all share the "user/" path segment.
	 */
	public static final String FOLLOW_USER = URL_HOST + "user/follow";

	public static final String FRIENDS = URL_HOST + "user/friends";

	public static final String MY_PUBLISH_FORUM = URL_HOST + "user/user-threads";

	public static final String MY_REPLY_FORUM = URL_HOST + "user/user-reply-threads";

	/**
	 * CLEAR_MESSAGE below shares this "user/" group but uses its own path.
	 */
	public static final String MY_MESSAGE_REQUEST = URL_HOST + "user/message-list";
	/** 清空消息 */
	public static final String CLEAR_MESSAGE = URL_HOST + "user/delete-message";

	/**
	 * Dialog list and conversation content share the "message/" segment with the hlx- prefix.
	 */
	public static final String REQUEST_PRIVATE_MESSAGE = URL_HOST + "message/hlx-dialogs";

	public static final String REQUEST_PRIVATE_MESSAGE_CONTENT = URL_HOST + "message/hlx-conversation";

	// PAI 相关
	/**
	 * 我的答复
	 */
	public static final String REQUEST_MY_PAI_REPLY = URL_HOST + "user/my-side-replies";

	/** 个人中心Pai */
	public static final String REQUEST_MY_PAI_PUBLISH = URL_HOST + "user/my-sides";

	/** 个人论坛 */
	public static final String REQUEST_USER_FORUM_LIST = URL_HOST + "user/list";

	/** 获取个人信息 */
	public static final String REQUEST_USER_INFO = URL_HOST + "user/information";

	/** 更新个人信息 */
	public static final String REQUEST_UPDATE_USERINFO = URL_HOST + "user/edit";

	/** 更换手机号 */
	public static final String REQUEST_CHANGE_PHONE = URL_HOST + "user/change-mobile";

	/** 更换背景 */
	public static final String REQUEST_CHANGE_BG = URL_HOST + "user/select-cover";

	/**
	 * 修改别人对自己的备注
	 */
	public static final String REQUEST_CHANGE_PERSON_REMARK = URL_HOST + "user/change-show-name";

	/**
	 * Shares the "user/" prefix with LOGIN but is a separate path.
	 */
	public static final String REQUEST_THIRD_LOGIN = URL_HOST + "user/third-login";

	/** 首页基础设置 */
	public static final String GETHOMEBASESETTING = URL_HOST + "home/base-setting";

	/** 首页的活动 */
	public static final String GETHOMEACTIVITYS = URL_HOST + "home/activities";

	/** 首页的今日热门活动 */
	public static final String TODAYHOT = URL_HOST + "home/get-recommend";

	/**
	 * 首页动态
	 */
	public static final String HOMEDYNAMIC = URL_HOST + "home/index";

	/** 发现中的上方 */
	public static final String GET_DISCOVER = URL_HOST + "site/discover";

	/**
	 * 附近的用户
	 */
	public static final String REQUEST_NEARBY_LIST = URL_HOST + "side/near-user-list";
	/**
	 * 获得私信用户的信息
	 **/
	public static final String GETUSERINFO = URL_HOST + "user/get-user-info";

	/**
	 * 检测聊天权限
	 */
	public static final String CHECKALLOW = URL_HOST + "message/chat-permissions";

	/** 获取聊天联系人 */
	public static final String REQUEST_CHAT_CONTACTS = URL_HOST + "user/followers";

	/**
	 * 拉黑
	 */
	public static final String CHAT_BADMAN = URL_HOST + "user/badman";

	/** 系统消息的地址 */
	public static final String GETADMINMESSAGE = URL_HOST + "site/welcome-to-qianfan";
	/**
	 * 是否有新评论通知
	 */
	public static final String REQUEST_MESSAGE_LIST = URL_HOST + "message/message-list";

	/**
	 * 删除提醒消息
	 */
	public static final String DELETE_MESSAGE_LIST = URL_HOST + "message/message-list-del";

	// pai
	/**
	 * pai的话题列表
	 */
	public static final String GETPAITOPIC = URL_HOST + "side/topic";

	/**
	 * Search counterpart of GETPAITOPIC, both under "side/".
	 */
	public static final String SEARCHPAITOPIC = URL_HOST + "side/search-topic";

	/** 最新话题 */
	public static final String GETNEWTOPIC = URL_HOST + "side/new-topics";

	/** 派推荐列表 */
	public static final String GETPAIRECOMMEND = URL_HOST + "side/recommend";

	/** 话题排行(话题列表话题) */
	public static final String GETPAITOPICRANK = URL_HOST + "side/topics-rank";

	/** 热门用户 */
	public static final String GETHOTUSERLIST = URL_HOST + "side/hot-user-list";

	/** 派最新列表(广场) */
	public static final String GETNewForumSquareList = URL_HOST + "side/new-list";

	/** 附近的动态 */
	public static final String GETNEARDYNAMIC = URL_HOST + "side/get-sides-by-position";

	/** 本周热门动态 */
	public static final String GETWEEKHOT = URL_HOST + "side/hot-list";

	/** 最新动态标签 */
	public static final String GETPAITAGNEW = URL_HOST + "side/topic-new-list";

	/** 热门动态标签 */
	public static final String GETPAITAGHOT = URL_HOST + "side/topic-hot-list";

	/** 拍的详情 */
	public static final String GETPAIDETAIL = URL_HOST + "side/view";

	/** 获取我参与的话题 */
	public static final String GETPAIMYTOPIC = URL_HOST + "side/my-topics";

	/** 拍的评论列表 */
	public static final String GET_PAI_REPLY = URL_HOST + "side/reply";

	/** 删除拍评论 */
	public static final String GET_PAI_DELETE_REPLY = URL_HOST + "side/delete-reply";

	/** 发布派 */
	public static final String PAI_PUBLISH = URL_HOST + "side/create";

	/**
	 * 派点赞
	 */
	public static final String REQUEST_PAI_LIKE = URL_HOST + "side/like";

	/** Pai 收藏 */
	public static final String REQUEST_COLLECT = URL_HOST + "side/collect";

	/**
	 * 话题参与用户
	 */
	public static final String REQUEST_TOPIC_PARTICIPATE = URL_HOST + "side/topic-user-list";

	/**
	 * 点赞派用户
	 */
	public static final String REQUEST_PAI_LIKE_PARTICIPATE = URL_HOST + "side/like-user-list";

	/** 发布派时，选择话题 */
	public static final String CHOOSE_TOPIC_DEFAULT = URL_HOST + "side/post-topic-list";

	/** 发布派时，选择话题搜索 */
	public static final String CHOOSE_TOPIC_SEARCH = URL_HOST + "side/post-search-topic";
	/**
	 * PAI删除
	 */
	public static final String REQUEST_PAI_DELETE = URL_HOST + "side/delete";

	/** 关注我参与的话题 */
	public static final String REQUEST_PAI_TOPIC_FOLLOW = URL_HOST + "side/follow-topic";

	/**
	 * Resolves to exactly the same URL as GET_PAI_REPLY ("side/reply"), so the two must be changed
	 * together.
	 */
	public static final String REQUEST_PAI_REPLAY = URL_HOST + "side/reply";

	/**
	 * 派删除评论
	 */
	public static final String REQUEST_PAI_DELETE_REPLY = URL_HOST + "side/delete-reply";

	/** 论坛的帖子的详情 */
	public static final String FORUM_POST_DETAIL = Utils.getStringFromConfig(R.string.forum_post_detail);

	/** 获取论坛首页数据 */
	public static final String GETFORUMHOME = URL_HOST + "forum/juhe";

	/** 论坛热门帖子 */
	public static final String GETFFORUM48HOT = URL_HOST + "forum/get-hot-threads";

	/**
	 * Thread list path, next to GETFFORUM48HOT, which fetches only hot threads.
	 */
	public static final String GETFFORUMTHREAD = URL_HOST + "forum/get-threads";

	/** 论坛随机版块 */
	public static final String GETRANDOMFORUMS = URL_HOST + "forum/get-random-forums";

	/**
	 * Same URL as REQUEST_FOLLOW_FORUM ("forum/collect-forum").
	 */
	public static final String GET_FAVER_FORUM = URL_HOST + "forum/collect-forum";

	/**
	 * Full forum list; REQUEST_SUB_FORUMS and REQUEST_SEARCH_FORUM narrow it by parent or query.
	 */
	public static final String REQUEST_ALL_FORUMS = URL_HOST + "forum/forums";

	/**
	 * Identical to GET_FAVER_FORUM; both point at "forum/collect-forum".
	 */
	public static final String REQUEST_FOLLOW_FORUM = URL_HOST + "forum/collect-forum";

	public static final String REQUEST_SUB_FORUMS = URL_HOST + "forum/get-subforums";

	public static final String REQUEST_SEARCH_FORUM = URL_HOST + "forum/search-forum";

	/** 论坛版块详细信息 */
	public static final String GETFORUMDETAIL = URL_HOST + "forum/forum-info";

	/** 论坛 发布新帖 */
	public static final String REQUEST_PUBLISH_FORUM = URL_HOST + "forum/post-new-thread";

	/**
	 * Thread-level collect, separate from the forum-level collect path above.
	 */
	public static final String REQUEST_COLLECT_THREAD = URL_HOST + "forum/collect-thread";

	public static final String REQUEST_PING_FORUM = URL_HOST + "forum/ping-thread";

	/**
	 * Forum replies use "forum/reply-thread", unlike the "side/reply" path used by the side
	 * endpoints.
	 */
	public static final String REQUEST_REPLY_THREAD = URL_HOST + "forum/reply-thread";

	/** 获取分享的地址和次数 */
	public static final String REQUEST_SHARE = URL_HOST + "site/share-sum";

	/**
	 * Site-wide endpoints from here on use the "site/" segment.
	 */
	public static final String REQUEST_REPORT = URL_HOST + "site/report";

	public static final String DOMAIN_FILTER = URL_HOST + "site/domain-filter";

	// 记录新安装数
	public static final String REQUEST_IS_NEW_INSTALL = URL_HOST + "site/is-new-install";
	
	/**
	 * Sits next to REQUEST_IS_NEW_INSTALL under "site/".
	 */
	public static final String REQUEST_FILL_CHANNEL = URL_HOST + "site/fill-channel";

	/**
	 * 版本更新
	 */
	public static final String VERSION = URL_HOST + "site/update";
}
