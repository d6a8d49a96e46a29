// Stand-in for the Umeng share SDK (it hands the share to WeChat or QQ, which are not installed here): the share targets.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE
}
