// Stand-in for the AMap search SDK (it answers from AMap's cloud): what a district search asks for.
package com.amap.api.services.district;

public class DistrictSearchQuery {
    private String keywords;
    private boolean showBoundary, showChild = true;

    public String getKeywords() { return keywords; }
    public void setKeywords(String keywords) { this.keywords = keywords; }
    public boolean isShowBoundary() { return showBoundary; }
    public void setShowBoundary(boolean showBoundary) { this.showBoundary = showBoundary; }
    public boolean isShowChild() { return showChild; }
    public void setShowChild(boolean showChild) { this.showChild = showChild; }
}
