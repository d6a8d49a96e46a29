package com.ads.sdk.channel.s3;

// Stand-in for channel s3's obfuscated base class: its ad network answers "no ad" (see ChannelBase).
public class a_2 extends com.ads.pull.ChannelBase {
}
