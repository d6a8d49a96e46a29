package com.alipay.edge.impl;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 *         <h3>Encoding: 9 bit http code (bits 12-20), 12 bit internal code (bits 0-11)</h3>
 */
@MpaasClassInfo(ExportJarName = "unknown", BundleName = "android-phone-thirdparty-mobilesecuritysdk", Product = "安全", Level = "framework")
public class ErrorCode
{
    /**
     * Negative codes already have the sign bit set, so they come back unchanged. Positive codes
     * keep only their low 9 bits, placed in bits 12-20. For example, 401 gives 401 << 12 =
     * 1642496, and 600 wraps to 88. The low 12-bit field is always 0 in codes built here.
     */
    public static int encode(int code)
    {
        int error = 0;

        // 负数保留符号位
        if (code < 0)
        {
            error = code | 0x80000000;
            return error;
        }
        // 0是正常返回
        else if (code == 0)
        {
            return 0;
        }

        // 大于0保留9bit HTTP code域
        code = code & 0x1ff;

        // 填入9bit HTTP code域
        error = (error | (code << 12));

        // 全局编码保证非负数
        return (error & 0x7fffffff);
    }

    /**
     * error状态是否是权限验证失败
     * 
     * @param error
     * @return
     */
    public static boolean isUnauthorized(int error)
    {
        if (error == 0)
        {
            return false;
        }
        else
        {
            // The shift is arithmetic, so every negative code yields 511 in this field and never
            // matches.
            return ((error >> 12) & (0x01ff)) == 401;
        }
    }

    /**
     * error是否是禁止权限
     * 
     * @param error
     * @return
     */
    public static boolean isForbidden(int error)
    {
        if (error == 0)
        {
            return false;
        }
        else
        {
            return ((error >> 12) & (0x01ff)) == 403;
        }
    }

    /**
     * 格式化输出error状态
     * 
     * @param code
     * @return
     */
    public static String formatCode(int code)
    {
        // For example, encode(403) formats as "403_0".
        return ((code >> 12) & (0x01ff)) + "_" + (code & 0x0fff);
    }
}
