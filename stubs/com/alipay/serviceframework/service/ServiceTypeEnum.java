// Stand-in for the security SDK's service framework: the services a context hands handlers for.
package com.alipay.serviceframework.service;

public enum ServiceTypeEnum {
    LOG, SYNC, THREAD, ACCOUNT, SECGUARD, MDAP, COMMON, APDID, EDGE, FILESUPLOAD, SPIDER, PROVIDER, URLSCHEMA, RDS, DTX
}
