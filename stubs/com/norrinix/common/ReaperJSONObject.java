package com.norrinix.common;

// Missing JSON object of the Reaper ad SDK, over its bundled fastjson.
public class ReaperJSONObject extends com.norrinix.thirdparty.fastjson.JSONObject {
}
