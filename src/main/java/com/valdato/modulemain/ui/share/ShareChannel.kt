/*
 * Holds one share option's id, display name and image resource id. The three-argument constructor
 * sets all of them, while the empty one keeps an empty name and zero ids.
 */
package com.valdato.modulemain.ui.share

class ShareChannel {
    var channelName: String? = ""//分享方式的名字
    var channelId = 0//分享方式的标识Id
    var channelImage = 0//分享方式的资源图片ID


    constructor(channelId: Int, channelName: String?, channelImage: Int) {
        this.channelId = channelId
        this.channelName = channelName
        this.channelImage = channelImage
    }

    constructor()
}
