package com.ads.sdk.channel.s1;

// Stand-in for channel s1's obfuscated base class: its ad network answers "no ad" (see ChannelBase).
public class a_2 extends com.ads.pull.ChannelBase {
}
