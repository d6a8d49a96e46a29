package com.norrinix.thirdparty.fastjson;

// The Reaper ad SDK's relocated copy of fastjson, handed on to the served fastjson.
public class JSONObject extends com.alibaba.fastjson.JSONObject {
}
