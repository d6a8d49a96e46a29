/*
 * Holds two fixed Chinese notices about a payment card being replaced by another card type; the
 * second adds how to request a refund of the remaining balance.
 */
package com.valdato.realtimebus.util

class StringContentUtil{
    companion object {
        /**
         * 已完成的付款文字
         */
        const val COMPLETE_CARD = "    益阳行APP“畅行卡”已全面升级为“支付宝卡”，" +
                "为用户提供“先乘车、后付款的流畅支付服务体验，“畅行卡”于2019年7月8日停止扫码乘车服务。\n    " +
                "谢谢您的理解与支持！"
        /**
         * 未完成的付款文字
         */
        const val UNCOMPLETE_CARD = "\t\t益阳行APP“畅行卡”已全面升级为“支付宝卡”，" +
                "为用户提供“先乘车、后付款“的流畅支付服务体验,“畅行卡”于2019年7月8日停止扫码乘车服务\n\t\t" +
                "“畅行卡”账户内的余额，可点击下方“申请退款”按钮发起退款申请，申请成功后，我们将在10个工作日内处理。\n\t\t" +
                "谢谢您的理解与支持！"
    }
}
