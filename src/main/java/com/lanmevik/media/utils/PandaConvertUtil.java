/*
 * Turns a server ad-configuration response into local position and app-id objects, and picks one
 * ad position of a given type from such a list. response2DataNew walks the response entries and
 * keeps those whose provider equals one of four fixed strings. It records each provider's app id
 * in one YTAdAppData and flattens their positions into YTPositionNewData records tagged with that
 * provider string. findPositionInfo groups positions of the requested type by weight and keeps the
 * heaviest group; when that group has several entries, it filters them by comparing the app
 * version against each entry's versions and op fields. Both methods read static fields of
 * PandaMediaManager: versionName for the version test and AppAdId for the result's cityCode.
 */
package com.lanmevik.media.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lanmevik.media.PandaMediaManager;
import com.lanmevik.media.data.YTAdAppData;
import com.lanmevik.media.data.YTAdMsgData;
import com.lanmevik.media.data.YTAdRespData;
import com.lanmevik.media.data.YTPositionNewData;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

/**
 * Both methods are static and keep nothing between calls, so results depend only on their
 * arguments and the PandaMediaManager statics they read.
 */
public class PandaConvertUtil {

    /**
     * 按广告类型、权重和版本规则查找广告位
     *
     * @param positionList 当前app的所有广告位信息
     * @param typeId       当前广告类型
     * @return 匹配的广告位，未找到时返回 null
     */
    public static YTPositionNewData findPositionInfo(List<YTPositionNewData> positionList, String typeId) {

        // Reversed comparator: the map orders weights from highest to lowest, so the first value
        // from values().iterator() is the bucket of the heaviest weight. Example: weights 10, 30,
        // 20 iterate as 30, 20, 10.
        TreeMap<Integer, List<YTPositionNewData>> temp = new TreeMap<>(new Comparator<Integer>() {
            public int compare(Integer o1, Integer o2) {
                return o2.compareTo(o1);
            }
        });
        try {
            // App version as one integer made by deleting the dots, e.g. versionName "2.1.0" gives
            // 210. A null versionName, or one with non-digit characters, makes this throw. That
            // skips grouping entirely and goes to the lowest-weight selection in the catch block
            // below.
            int w = Integer.parseInt(PandaMediaManager.versionName.replaceAll("\\.", ""));

            // Buckets every position whose type equals typeId under its weight; TextUtils.equals
            // also treats two nulls as equal. Positions keep their list order inside a bucket.
            for (int i = 0; i < positionList.size(); i++) {
                if (TextUtils.equals(positionList.get(i).type, typeId)) {
                    // The list fetched from the map is the same object stored in it, so adding to
                    // sub already updates the bucket; the put stores it again under the same key.
                    if (temp.containsKey(positionList.get(i).weight)) {
                        List<YTPositionNewData> sub = temp.get(positionList.get(i).weight);
                        sub.add(positionList.get(i));
                        temp.put(positionList.get(i).weight, sub);
                    } else {
                        List<YTPositionNewData> sub = new ArrayList<>();
                        sub.add(positionList.get(i));
                        temp.put(positionList.get(i).weight, sub);
                    }
                }
            }
            // Result holder shared by the version loop and the weight loop; it stays null when
            // nothing qualifies.
            YTPositionNewData positionInfo = null;
            Iterator<List<YTPositionNewData>> iterator = temp.values().iterator();
            // When at least one position was bucketed, the method returns from inside this block
            // and never reaches the weight loop below.
            if (iterator.hasNext()) {
                // 只处理权重最高的一组
                List<YTPositionNewData> tep = iterator.next();
                // A lone top-weight entry is returned without checking its versions or op, so a
                // version rule on it has no effect.
                if (tep.size() == 1) {
                    return tep.get(0);
                }
                // Walks the top group in order, and any entry that satisfies its own rule replaces
                // the current choice, so the last satisfying entry wins. Example with version 123:
                // A has op gt and versions "100,120" and matches; B has op lt and versions "130"
                // and also matches, so B is returned.
                for (int i = 0; i < tep.size(); i++) {
                    // An entry without versions is only a default. It is taken only if nothing has
                    // been chosen yet, and a later entry that matches its rule still replaces it.
                    if (TextUtils.isEmpty(tep.get(i).versions)) {
                        if (positionInfo == null) {
                            positionInfo = tep.get(i);
                        }
                        continue;
                    }
                    // 对version字段进行处理.支持中文逗号，和 gt,gte,eq,lt,lte进行判断
                    String[] vs = tep.get(i).versions.replaceAll("，", ",").split(",");
                    // op selects the comparison: gt, gte, lt, lte or eq. Any other value,
                    // including null, leaves positionInfo unchanged for this entry.
                    String op = tep.get(i).op;
                    // These trackers start at -1 for every entry, so bounds are only ranked within
                    // one entry's list, not across entries. max serves gt and gte, min1 serves lt
                    // and min2 serves lte.
                    int max = -1;
                    int min1 = -1;
                    int min2 = -1;
                    // Parse errors are caught per entry, so one bad entry does not end the search
                    // over the group.
                    try {
                        for (int j = 0; j < vs.length; j++) {
                            // Each listed version is split on commas (full-width commas already
                            // converted) and flattened like the app version, e.g. "1.2.0" becomes
                            // 120. Spaces are not trimmed, so " 1.2" fails to parse.
                            int sdk_version = Integer.parseInt(vs[j].replaceAll("\\.", ""));
                            if (TextUtils.equals("gt", op)) {
                                // gt: the entry qualifies when the app version is above a listed
                                // version, and max keeps the largest such bound. Example: app 210
                                // with versions "150,200" matches both, max ends at 200, and the
                                // entry is chosen.
                                if (w > sdk_version) {
                                    if (max == -1) {
                                        max = sdk_version;
                                        positionInfo = tep.get(i);
                                    } else if (sdk_version > max) {
                                        max = sdk_version;
                                        positionInfo = tep.get(i);
                                    }
                                }
                            } else if (TextUtils.equals("gte", op)) {
                                // gte: the same as gt, but an equal version also qualifies, e.g.
                                // app 200 with a listed "2.0.0" (200).
                                if (w >= sdk_version) {
                                    if (max == -1) {
                                        max = sdk_version;
                                        positionInfo = tep.get(i);
                                    } else if (sdk_version > max) {
                                        max = sdk_version;
                                        positionInfo = tep.get(i);
                                    }
                                }
                            } else if (TextUtils.equals("lt", op)) {
                                // lt: the entry qualifies when the app version is below a listed
                                // version, and min1 keeps the smallest such bound. Example: app
                                // 210 with "300,250" matches both, and min1 ends at 250.
                                if (w < sdk_version) {
                                    if (min1 == -1) {
                                        min1 = sdk_version;
                                        positionInfo = tep.get(i);
                                    } else if (sdk_version < min1) {
                                        min1 = sdk_version;
                                        positionInfo = tep.get(i);
                                    }
                                }
                            } else if (TextUtils.equals("lte", op)) {
                                // lte: like lt, but an equal version also qualifies; min2 tracks
                                // the smallest such bound.
                                if (w <= sdk_version) {
                                    if (min2 == -1) {
                                        min2 = sdk_version;
                                        positionInfo = tep.get(i);
                                    } else if (sdk_version < min2) {
                                        min2 = sdk_version;
                                        positionInfo = tep.get(i);
                                    }
                                }
                            } else if (TextUtils.equals("eq", op)) {
                                // eq needs the flattened integers to be equal. No bound is
                                // tracked, so any equal listed version selects the entry.
                                if (w == sdk_version) {
                                    positionInfo = tep.get(i);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A listed version that fails to parse makes this entry the choice anyway
                        // and replaces any earlier pick. Listed versions after the bad one are not
                        // checked.
                        positionInfo = tep.get(i);
                    }
                }
                // Null when the top group has several entries, none of them without versions and
                // none whose rule matches. Lower-weight groups are not tried in that case.
                return positionInfo;
            }
            // 没有分组时，取该类型中权重最小的广告位
            int temMax = 0;
            for (int i = 0; i < positionList.size(); i++) {
                if (typeId.equals(positionList.get(i).type)) {
                    // A temMax of 0 means no candidate yet, so the first matching position is
                    // taken whatever its weight.
                    if (temMax == 0) {
                        temMax = positionList.get(i).weight;
                        positionInfo = positionList.get(i);
                        continue;
                    }
                    if (temMax >= positionList.get(i).weight) {
                        temMax = positionList.get(i).weight;
                        positionInfo = positionList.get(i);
                    }
                }
            }
            return positionInfo;
        } catch (Exception e) {
            // Any failure in the steps above, such as an unparsable versionName, lands here. It
            // falls back to the lowest-weight selection without any version filtering.
            e.printStackTrace();
            YTPositionNewData positionInfo = null;
            int temMax = 0;
            for (int i = 0; i < positionList.size(); i++) {
                if (typeId.equals(positionList.get(i).type)) {
                    if (temMax == 0) {
                        temMax = positionList.get(i).weight;
                        positionInfo = positionList.get(i);
                        continue;
                    }
                    if (temMax >= positionList.get(i).weight) {
                        temMax = positionList.get(i).weight;
                        positionInfo = positionList.get(i);
                    }
                }
            }
            return positionInfo;
        }
    }

    /**
     * 服务器返回数据到本地对象
     *
     * @param respData 服务器返回对象
     * @return 本地对象
     */
    public static YTAdMsgData response2DataNew(YTAdRespData respData) {

        // Any exception, including malformed extendParams JSON, stops parsing. The positions and
        // app ids parsed so far are still returned together with the cityCode.
        YTAdMsgData msgData = new YTAdMsgData();
        // One app-data object collects the app id of every recognised provider, and each provider
        // writes its own id field.
        YTAdAppData adAppData = new YTAdAppData();
        // Flat list of positions from all recognised providers, in response order.
        List<YTPositionNewData> posList = new ArrayList<>();
        try {
            // A null response or null data list yields a message with an empty position list and
            // an app-data object with none of these fields set.
            if (respData != null && respData.data != null) {
                // 解析数据到 posList 和 adAppData 中
                for (int i = 0; i < respData.data.size(); i++) {
                    // Each entry is routed by exact provider string. Entries whose provider
                    // matches none of the four literals are skipped without error.
                    if ("\u94e0\u7532".equals(respData.data.get(i).provider)) {
                        adAppData.kjAppId = respData.data.get(i).appId;
                        // appList is a single flag shared by all providers, so the last recognised
                        // entry decides it. Only the exact string "y" gives true.
                        if (TextUtils.equals("y", respData.data.get(i).appList)) {
                            adAppData.appList = true;
                        } else {
                            adAppData.appList = false;
                        }
                        // A null position list still records the provider's app id and appList
                        // flag; it just adds no positions.
                        if (respData.data.get(i).position != null) {
                            for (int j = 0; j < respData.data.get(i).position.size(); j++) {
                                YTPositionNewData mm = new YTPositionNewData();
                                mm.positionId = respData.data.get(i).position.get(j).positionId;
                                // The provider field is set from the literal matched above, not
                                // copied from the response entry, so each record carries one of
                                // the four matching strings.
                                mm.provider = "\u94e0\u7532";
                                mm.type = respData.data.get(i).position.get(j).type;
                                mm.weight = respData.data.get(i).position.get(j).weight;
                                mm.isChaping = respData.data.get(i).position.get(j).isChaping;
                                mm.chapingSize = respData.data.get(i).position.get(j).chapingSize;
                                mm.chapingHotZone = respData.data.get(i).position.get(j).chapingHotZone;
                                mm.closeSize = respData.data.get(i).position.get(j).closeSize;
                                mm.countDown = respData.data.get(i).position.get(j).countDown;
                                mm.op = respData.data.get(i).position.get(j).op;
                                mm.versions = respData.data.get(i).position.get(j).versions;
                                mm.closePosition = respData.data.get(i).position.get(j).closePosition;
                                mm.transparent = respData.data.get(i).position.get(j).transparent;
                                mm.cpPosition = respData.data.get(i).position.get(j).cpPosition;
                                mm.verticalRender = respData.data.get(i).position.get(j).verticalRender;
                                // extendParams is parsed only when non-empty, and only the three
                                // keys below are read from it.
                                if (!TextUtils.isEmpty(respData.data.get(i).position.get(j).extendParams)) {
                                    // fastjson throws on malformed text. That is not caught here,
                                    // so it reaches the outer catch and ends parsing early.
                                    JSONObject extendObj = JSON.parseObject(respData.data.get(i).position.get(j).extendParams);
                                    // Each key is read in its own try block, so a value of the
                                    // wrong type loses just that field and the other keys are
                                    // still read.
                                    if (extendObj.containsKey("jumpStrOrImg")) {
                                        try {
                                            // getInteger converts the JSON value to Integer. A
                                            // non-numeric string throws, and the exception is only
                                            // logged, so the field keeps its prior value.
                                            mm.jumpStrOrImg = extendObj.getInteger("jumpStrOrImg");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    if (extendObj.containsKey("realHot")) {
                                        try {
                                            mm.realHot = extendObj.getInteger("realHot");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    if (extendObj.containsKey("adTipsStr")) {
                                        try {
                                            mm.adTipsStr = extendObj.getString("adTipsStr");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                // The record is added only after all its fields are copied, so an
                                // exception inside this loop drops the current position but keeps
                                // earlier ones.
                                posList.add(mm);
                            }
                        }

                    } else if ("\u98ce\u884c".equals(respData.data.get(i).provider)) {
                        // Same mapping as the first branch, with the id stored in fxAppId instead.
                        adAppData.fxAppId = respData.data.get(i).appId;
                        if (TextUtils.equals("y", respData.data.get(i).appList)) {
                            adAppData.appList = true;
                        } else {
                            adAppData.appList = false;
                        }
                        if (respData.data.get(i).position != null) {
                            for (int j = 0; j < respData.data.get(i).position.size(); j++) {
                                YTPositionNewData mm = new YTPositionNewData();
                                mm.positionId = respData.data.get(i).position.get(j).positionId;
                                mm.provider = "\u98ce\u884c";
                                mm.type = respData.data.get(i).position.get(j).type;
                                mm.weight = respData.data.get(i).position.get(j).weight;
                                mm.isChaping = respData.data.get(i).position.get(j).isChaping;
                                mm.chapingSize = respData.data.get(i).position.get(j).chapingSize;
                                mm.chapingHotZone = respData.data.get(i).position.get(j).chapingHotZone;
                                mm.closeSize = respData.data.get(i).position.get(j).closeSize;
                                mm.countDown = respData.data.get(i).position.get(j).countDown;
                                mm.op = respData.data.get(i).position.get(j).op;
                                mm.versions = respData.data.get(i).position.get(j).versions;
                                mm.closePosition = respData.data.get(i).position.get(j).closePosition;
                                mm.transparent = respData.data.get(i).position.get(j).transparent;
                                mm.cpPosition = respData.data.get(i).position.get(j).cpPosition;
                                mm.verticalRender = respData.data.get(i).position.get(j).verticalRender;
                                if (!TextUtils.isEmpty(respData.data.get(i).position.get(j).extendParams)) {
                                    JSONObject extendObj = JSON.parseObject(respData.data.get(i).position.get(j).extendParams);
                                    if (extendObj.containsKey("jumpStrOrImg")) {
                                        try {
                                            mm.jumpStrOrImg = extendObj.getInteger("jumpStrOrImg");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    if (extendObj.containsKey("realHot")) {
                                        try {
                                            mm.realHot = extendObj.getInteger("realHot");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    if (extendObj.containsKey("adTipsStr")) {
                                        try {
                                            mm.adTipsStr = extendObj.getString("adTipsStr");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                posList.add(mm);
                            }
                        }

                    } else if ("\u5e7f\u7535\u732b\u732b".equals(respData.data.get(i).provider)) {
                        // Third provider: the same mapping, with the id written to gdmmAppId.
                        adAppData.gdmmAppId = respData.data.get(i).appId;
                        if (TextUtils.equals("y", respData.data.get(i).appList)) {
                            adAppData.appList = true;
                        } else {
                            adAppData.appList = false;
                        }
                        if (respData.data.get(i).position != null) {
                            for (int j = 0; j < respData.data.get(i).position.size(); j++) {
                                YTPositionNewData mm = new YTPositionNewData();
                                mm.positionId = respData.data.get(i).position.get(j).positionId;
                                mm.provider = "\u5e7f\u7535\u732b\u732b";
                                mm.type = respData.data.get(i).position.get(j).type;
                                mm.weight = respData.data.get(i).position.get(j).weight;
                                mm.isChaping = respData.data.get(i).position.get(j).isChaping;
                                mm.chapingSize = respData.data.get(i).position.get(j).chapingSize;
                                mm.chapingHotZone = respData.data.get(i).position.get(j).chapingHotZone;
                                mm.closeSize = respData.data.get(i).position.get(j).closeSize;
                                mm.countDown = respData.data.get(i).position.get(j).countDown;
                                mm.op = respData.data.get(i).position.get(j).op;
                                mm.versions = respData.data.get(i).position.get(j).versions;
                                mm.closePosition = respData.data.get(i).position.get(j).closePosition;
                                mm.transparent = respData.data.get(i).position.get(j).transparent;
                                mm.cpPosition = respData.data.get(i).position.get(j).cpPosition;
                                mm.verticalRender = respData.data.get(i).position.get(j).verticalRender;
                                if (!TextUtils.isEmpty(respData.data.get(i).position.get(j).extendParams)) {
                                    JSONObject extendObj = JSON.parseObject(respData.data.get(i).position.get(j).extendParams);
                                    if (extendObj.containsKey("jumpStrOrImg")) {
                                        try {
                                            mm.jumpStrOrImg = extendObj.getInteger("jumpStrOrImg");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    if (extendObj.containsKey("realHot")) {
                                        try {
                                            mm.realHot = extendObj.getInteger("realHot");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    if (extendObj.containsKey("adTipsStr")) {
                                        try {
                                            mm.adTipsStr = extendObj.getString("adTipsStr");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                posList.add(mm);
                            }
                        }
                    } else if ("sigMob".equals(respData.data.get(i).provider)) {
                        // The fourth provider also carries preInit and channels, which the other
                        // three branches do not set.
                        adAppData.sigMobAppId = respData.data.get(i).appId;
                        if (TextUtils.equals("y", respData.data.get(i).appList)) {
                            adAppData.appList = true;
                        } else {
                            adAppData.appList = false;
                        }
                        // 是否预初始化
                        adAppData.preInit = respData.data.get(i).preInit;
                        // channels is filled from the response only when preInit is exactly "1"
                        // and the list is non-null; otherwise it is an empty list. Once this
                        // branch runs, the field is not left null.
                        if (TextUtils.equals("1", respData.data.get(i).preInit)) {
                            // 预初始化，则判断该字段不为null
                            if (respData.data.get(i).channels != null) {
                                // The response's own list object is stored here.
                                adAppData.channels = respData.data.get(i).channels;
                            } else {
                                adAppData.channels = new ArrayList<>();
                            }
                        } else {
                            // 不是预初始化，使用空列表
                            adAppData.channels = new ArrayList<>();

                        }
                        if (respData.data.get(i).position != null) {
                            for (int j = 0; j < respData.data.get(i).position.size(); j++) {
                                YTPositionNewData mm = new YTPositionNewData();
                                mm.positionId = respData.data.get(i).position.get(j).positionId;
                                // Tagged with the same literal used to match this branch.
                                mm.provider = "sigMob";
                                mm.type = respData.data.get(i).position.get(j).type;
                                mm.weight = respData.data.get(i).position.get(j).weight;
                                mm.isChaping = respData.data.get(i).position.get(j).isChaping;
                                mm.chapingSize = respData.data.get(i).position.get(j).chapingSize;
                                mm.chapingHotZone = respData.data.get(i).position.get(j).chapingHotZone;
                                mm.closeSize = respData.data.get(i).position.get(j).closeSize;
                                mm.countDown = respData.data.get(i).position.get(j).countDown;
                                mm.op = respData.data.get(i).position.get(j).op;
                                mm.versions = respData.data.get(i).position.get(j).versions;
                                mm.closePosition = respData.data.get(i).position.get(j).closePosition;
                                mm.transparent = respData.data.get(i).position.get(j).transparent;
                                mm.cpPosition = respData.data.get(i).position.get(j).cpPosition;
                                mm.verticalRender = respData.data.get(i).position.get(j).verticalRender;
                                if (!TextUtils.isEmpty(respData.data.get(i).position.get(j).extendParams)) {
                                    JSONObject extendObj = JSON.parseObject(respData.data.get(i).position.get(j).extendParams);
                                    if (extendObj.containsKey("jumpStrOrImg")) {
                                        try {
                                            mm.jumpStrOrImg = extendObj.getInteger("jumpStrOrImg");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    if (extendObj.containsKey("realHot")) {
                                        try {
                                            mm.realHot = extendObj.getInteger("realHot");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    if (extendObj.containsKey("adTipsStr")) {
                                        try {
                                            mm.adTipsStr = extendObj.getString("adTipsStr");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                posList.add(mm);
                            }
                        }
                    }
                }
            }

            // The result is assembled the same way here and in the catch below, so callers get
            // whatever was parsed either way.
            msgData.ytPositionDataNewList = posList;
            msgData.adAppData = adAppData;
            // cityCode is read from PandaMediaManager.AppAdId at conversion time, not taken from
            // the response.
            msgData.cityCode = PandaMediaManager.AppAdId;
            return msgData;
        } catch (Exception e) {
            e.printStackTrace();
            msgData.ytPositionDataNewList = posList;
            msgData.adAppData = adAppData;
            msgData.cityCode = PandaMediaManager.AppAdId;
            return msgData;
        }
    }

}
