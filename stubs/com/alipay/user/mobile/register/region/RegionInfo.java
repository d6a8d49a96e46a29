// Stand-in for the user SDK's region (country code) entry.
package com.alipay.user.mobile.register.region;

public class RegionInfo {
    public boolean isDisplayLetter;
    public String mCharacter;
    public String mRegionName;
    public String mRegionNumber;
}
