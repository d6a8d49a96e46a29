package com.norrinix.loader;

// Missing type of the Reaper ad SDK: one permission entry of ReaperAppMiitInfo (no member is used).
public class ReaperPermission {
}
