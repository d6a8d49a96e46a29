/*
 * Reads a transit card over ISO-DEP. It connects if needed, selects the payment application, reads
 * the public information file, and joins the card's label with the number cut from that file.
 * Every path closes the connection at the end, and any failed step or thrown exception yields
 * null.
 */
package com.valdato.realtimebus.util.nfcutils;

import android.content.res.Resources;
import android.nfc.tech.IsoDep;

import com.valdato.commonlib.utils.DeviceUtils;
import com.valdato.realtimebus.R;

/**
 * 读取交通联合（PBOC）公交卡：选择应用后读 0x15 公共信息文件，卡号为其第 10 至 19 字节
 */
public class PbocCard {
    private static final String SELECT_AID = "00A4040008A000000632010105";
    private static final String READ_SFI_15 = "00B095001E";

    /**
     * 返回 "卡名,卡号"（卡号 20 位，首位为填充位）；读卡失败返回 null。
     * 卡名取应用选择应答中的应用标签（标签 50），没有时用默认卡名。
     */
    public static String loadCardNameAndNumber(IsoDep isoDep, Resources res) {
        try {
            if (!isoDep.isConnected()) {
                isoDep.connect();
            }
            String fci = transceive(isoDep, SELECT_AID);
            // The read is only sent after a successful select.
            String info = fci == null ? null : transceive(isoDep, READ_SFI_15);
            // 40 hex characters are the 20 bytes that the number substring needs.
            if (info == null || info.length() < 40) {
                return null;
            }
            String name = label(DeviceUtils.hexStringToBytes(fci));
            if (name == null || name.trim().isEmpty()) {
                name = res.getString(R.string.pboc_card_name);
            }
            return name.trim() + "," + info.substring(20, 40);
        } catch (Exception e) {
            return null;
        } finally {
            try {
                isoDep.close();
            } catch (Exception ignored) {
            }
        }
    }

    /** 发送指令，状态字为 9000 时返回去掉状态字的应答（十六进制），否则返回 null */
    private static String transceive(IsoDep isoDep, String apdu) throws Exception {
        // The status word is the last two bytes of the reply, four hex characters.
        String ret = DeviceUtils.bytesToHexString(isoDep.transceive(DeviceUtils.hexStringToBytes(apdu)));
        if (ret == null || ret.length() < 4 || !ret.endsWith("9000")) {
            return null;
        }
        return ret.substring(0, ret.length() - 4);
    }

    /** 在 FCI 的 BER-TLV 中找应用标签（50），按 GBK 解码 */
    private static String label(byte[] tlv) throws Exception {
        int i = 0;
        while (tlv != null && i + 1 < tlv.length) {
            int tag = tlv[i++] & 0xFF;
            // Under BER-TLV, bit 0x20 marks a constructed tag, and low bits equal to 0x1F mean a
            // second tag byte follows.
            boolean constructed = (tag & 0x20) != 0;
            if ((tag & 0x1F) == 0x1F) {
                tag = (tag << 8) | (tlv[i++] & 0xFF);
            }
            int len = tlv[i++] & 0xFF;
            // 0x81 means the real length is in the next byte.
            if (len == 0x81) {
                len = tlv[i++] & 0xFF;
            }
            if (tag == 0x50) {
                // The length is clamped so that a short buffer is not read past its end.
                return new String(tlv, i, Math.min(len, tlv.length - i), "GBK");
            }
            // Constructed values are entered rather than skipped, so a label nested inside the FCI
            // template is still found.
            if (!constructed) {
                i += len;
            }
        }
        return null;
    }
}
