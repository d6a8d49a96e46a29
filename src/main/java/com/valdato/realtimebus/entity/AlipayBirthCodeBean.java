/*
 * Models a card code response as a tree of nested static classes. The top level holds a card code
 * string, a CardConfigBean and a CardDetailBean, and CardDetailBean holds style, extra-info, model
 * and scene sub-objects in turn. Every level is plain mutable state whose getters and setters
 * store and return references unchanged. A caller walks the tree by chaining getters, for example
 * getCardDetail().getExtInfo().getCardApplyUrl(), and must check each step for null because no
 * field gets a default.
 */
package com.valdato.realtimebus.entity;

import java.util.List;

public class AlipayBirthCodeBean {

    /**
     * cardCode : string
     * cardConfig : {"QR_MR_SEC":"2000","QR_MG_TIM":"120","QR_OG_TIM":"120","QR_AR_SEC":"5000"}
     * cardDetail : {"cardModels":[{"cardType":"TRAFFIC_CARD","cardNo":"string","gmtCreate":"string"}],"styleConfig":{"imageUrl":"string","logoUrl":"string"},"cardTitle":"string","cardType":"string","gmtModified":"string","cardScenes":[{"sceneCode":"string","subSceneCode":"string","subCodeName":"string","extInfo":{"subCodePinYin":"string"}}],"extInfo":{"cardHistoryRecordUrl":"string","userAuthUrl":"string","cardServiceScopeUrl":"string","cardApplyUrl":"string","cardDetailUrl":"string"},"functionType":"subscription","gmtCreate":"string"}
     */

    private String cardCode;
    /**
     * cardConfig and cardDetail stay null until their setters run; nothing in this class builds
     * them.
     */
    private CardConfigBean cardConfig;
    private CardDetailBean cardDetail;

    /**
     * Returns the code string as stored, with no trimming or format check.
     */
    public String getCardCode() {
        return cardCode;
    }

    public CardConfigBean getCardConfig() {
        return cardConfig;
    }

    public CardDetailBean getCardDetail() {
        return cardDetail;
    }

    public void setCardCode(String cardCode) {
        this.cardCode = cardCode;
    }

    /**
     * Stores the given object itself, so later changes to it are seen through getCardConfig.
     */
    public void setCardConfig(CardConfigBean cardConfig) {
        this.cardConfig = cardConfig;
    }

    public void setCardDetail(CardDetailBean cardDetail) {
        this.cardDetail = cardDetail;
    }

    /**
     * Keeps four configuration values as strings, even where the sample shows digits, so callers
     * must parse them before using them as numbers; a non-numeric value fails only at that parse.
     */
    public static class CardConfigBean {
        /**
         * QR_MR_SEC : 2000
         * QR_MG_TIM : 120
         * QR_OG_TIM : 120
         * QR_AR_SEC : 5000
         */

        private String QR_MR_SEC;
        /**
         * Field and accessor names keep the upper-case underscore spelling, for example
         * getQR_MG_TIM, so code that finds them by name must match it exactly.
         */
        private String QR_MG_TIM;
        private String QR_OG_TIM;
        private String QR_AR_SEC;

        public String getQR_AR_SEC() {
            return QR_AR_SEC;
        }

        public String getQR_MG_TIM() {
            return QR_MG_TIM;
        }

        public String getQR_MR_SEC() {
            return QR_MR_SEC;
        }

        public String getQR_OG_TIM() {
            return QR_OG_TIM;
        }

        public void setQR_AR_SEC(String QR_AR_SEC) {
            this.QR_AR_SEC = QR_AR_SEC;
        }

        public void setQR_MG_TIM(String QR_MG_TIM) {
            this.QR_MG_TIM = QR_MG_TIM;
        }

        public void setQR_MR_SEC(String QR_MR_SEC) {
            this.QR_MR_SEC = QR_MR_SEC;
        }

        public void setQR_OG_TIM(String QR_OG_TIM) {
            this.QR_OG_TIM = QR_OG_TIM;
        }
    }

    /**
     * Holds the card's details: title, type and function type, two timestamps kept as strings, one
     * style config, one extra-info object and two lists. Its nested classes are static, so each
     * can be created on its own.
     */
    public static class CardDetailBean {
        /**
         * cardModels : [{"cardType":"TRAFFIC_CARD","cardNo":"string","gmtCreate":"string"}]
         * styleConfig : {"imageUrl":"string","logoUrl":"string"}
         * cardTitle : string
         * cardType : string
         * gmtModified : string
         * cardScenes : [{"sceneCode":"string","subSceneCode":"string","subCodeName":"string","extInfo":{"subCodePinYin":"string"}}]
         * extInfo : {"cardHistoryRecordUrl":"string","userAuthUrl":"string","cardServiceScopeUrl":"string","cardApplyUrl":"string","cardDetailUrl":"string"}
         * functionType : subscription
         * gmtCreate : string
         */

        private StyleConfigBean styleConfig;
        /**
         * cardTitle, cardType and functionType are free strings; nothing here limits them to the
         * values shown in the sample.
         */
        private String cardTitle;
        private String cardType;
        /**
         * gmtModified and gmtCreate are kept as raw strings, so any date parsing or ordering is
         * left to the caller.
         */
        private String gmtModified;
        private ExtInfoBean extInfo;
        private String functionType;
        private String gmtCreate;
        /**
         * Both lists stay null until set and are stored by reference, so callers should check for
         * null before iterating.
         */
        private List<CardModelsBean> cardModels;
        private List<CardScenesBean> cardScenes;

        /**
         * Returns the same list object the setter stored; adding or removing items through it
         * changes this bean.
         */
        public List<CardModelsBean> getCardModels() {
            return cardModels;
        }

        public List<CardScenesBean> getCardScenes() {
            return cardScenes;
        }

        public String getCardTitle() {
            return cardTitle;
        }

        public String getCardType() {
            return cardType;
        }

        public ExtInfoBean getExtInfo() {
            return extInfo;
        }

        public String getFunctionType() {
            return functionType;
        }

        public String getGmtCreate() {
            return gmtCreate;
        }

        public String getGmtModified() {
            return gmtModified;
        }

        public StyleConfigBean getStyleConfig() {
            return styleConfig;
        }

        /**
         * No copy is made, so the caller and this bean share one list afterwards.
         */
        public void setCardModels(List<CardModelsBean> cardModels) {
            this.cardModels = cardModels;
        }

        public void setCardScenes(List<CardScenesBean> cardScenes) {
            this.cardScenes = cardScenes;
        }

        public void setCardTitle(String cardTitle) {
            this.cardTitle = cardTitle;
        }

        public void setCardType(String cardType) {
            this.cardType = cardType;
        }

        /**
         * Takes CardDetailBean.ExtInfoBean, the URL holder, not the scene-level ExtInfoBeanX.
         */
        public void setExtInfo(ExtInfoBean extInfo) {
            this.extInfo = extInfo;
        }

        public void setFunctionType(String functionType) {
            this.functionType = functionType;
        }

        public void setGmtCreate(String gmtCreate) {
            this.gmtCreate = gmtCreate;
        }

        public void setGmtModified(String gmtModified) {
            this.gmtModified = gmtModified;
        }

        /**
         * Replaces the whole style object; there is no setter for a single URL at this level.
         */
        public void setStyleConfig(StyleConfigBean styleConfig) {
            this.styleConfig = styleConfig;
        }

        /**
         * Holds two image URL strings; neither is checked for format.
         */
        public static class StyleConfigBean {
            /**
             * imageUrl : string
             * logoUrl : string
             */

            private String imageUrl;
            private String logoUrl;

            public String getImageUrl() {
                return imageUrl;
            }

            public String getLogoUrl() {
                return logoUrl;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }

            public void setLogoUrl(String logoUrl) {
                this.logoUrl = logoUrl;
            }
        }

        /**
         * Holds five page URL strings, each set and read on its own; any of them may be null.
         */
        public static class ExtInfoBean {
            /**
             * cardHistoryRecordUrl : string
             * userAuthUrl : string
             * cardServiceScopeUrl : string
             * cardApplyUrl : string
             * cardDetailUrl : string
             */

            private String cardHistoryRecordUrl;
            private String userAuthUrl;
            private String cardServiceScopeUrl;
            private String cardApplyUrl;
            private String cardDetailUrl;

            public String getCardApplyUrl() {
                return cardApplyUrl;
            }

            public String getCardDetailUrl() {
                return cardDetailUrl;
            }

            public String getCardHistoryRecordUrl() {
                return cardHistoryRecordUrl;
            }

            public String getCardServiceScopeUrl() {
                return cardServiceScopeUrl;
            }

            public String getUserAuthUrl() {
                return userAuthUrl;
            }

            public void setCardApplyUrl(String cardApplyUrl) {
                this.cardApplyUrl = cardApplyUrl;
            }

            public void setCardDetailUrl(String cardDetailUrl) {
                this.cardDetailUrl = cardDetailUrl;
            }

            public void setCardHistoryRecordUrl(String cardHistoryRecordUrl) {
                this.cardHistoryRecordUrl = cardHistoryRecordUrl;
            }

            public void setCardServiceScopeUrl(String cardServiceScopeUrl) {
                this.cardServiceScopeUrl = cardServiceScopeUrl;
            }

            public void setUserAuthUrl(String userAuthUrl) {
                this.userAuthUrl = userAuthUrl;
            }
        }

        /**
         * Holds a card number and a creation time, both as strings.
         */
        public static class CardModelsBean {
            /**
             * cardType : TRAFFIC_CARD
             * cardNo : string
             * gmtCreate : string
             */

            private String cardNo;
            private String gmtCreate;

            public String getCardNo() {
                return cardNo;
            }

            public String getGmtCreate() {
                return gmtCreate;
            }

            public void setCardNo(String cardNo) {
                this.cardNo = cardNo;
            }

            public void setGmtCreate(String gmtCreate) {
                this.gmtCreate = gmtCreate;
            }
        }

        /**
         * One scene entry with scene and sub-scene codes, a name, a card type string and its own
         * extra-info object of type ExtInfoBeanX.
         */
        public static class CardScenesBean {
            /**
             * sceneCode : string
             * subSceneCode : string
             * subCodeName : string
             * extInfo : {"subCodePinYin":"string"}
             */

            private String sceneCode;
            private String subSceneCode;
            private String subCodeName;
            /**
             * ExtInfoBeanX and CardDetailBean.ExtInfoBean are separate classes with different
             * fields: that one holds page URLs, this one a single string.
             */
            private ExtInfoBeanX extInfo;
            /**
             * This cardType belongs to the scene entry and is set apart from CardDetailBean's own
             * cardType; nothing keeps the two in step.
             */
            private String cardType;

            public String getCardType() {
                return cardType;
            }

            public ExtInfoBeanX getExtInfo() {
                return extInfo;
            }

            public String getSceneCode() {
                return sceneCode;
            }

            public String getSubCodeName() {
                return subCodeName;
            }

            public String getSubSceneCode() {
                return subSceneCode;
            }

            public void setCardType(String cardType) {
                this.cardType = cardType;
            }

            /**
             * Stores the given object by reference, so later edits to it show through getExtInfo.
             */
            public void setExtInfo(ExtInfoBeanX extInfo) {
                this.extInfo = extInfo;
            }

            public void setSceneCode(String sceneCode) {
                this.sceneCode = sceneCode;
            }

            public void setSubCodeName(String subCodeName) {
                this.subCodeName = subCodeName;
            }

            public void setSubSceneCode(String subSceneCode) {
                this.subSceneCode = subSceneCode;
            }

            /**
             * Wraps one string, subCodePinYin; getExtInfo on a scene entry returns this type, not
             * ExtInfoBean.
             */
            public static class ExtInfoBeanX {
                /**
                 * subCodePinYin : string
                 */

                private String subCodePinYin;

                public String getSubCodePinYin() {
                    return subCodePinYin;
                }

                public void setSubCodePinYin(String subCodePinYin) {
                    this.subCodePinYin = subCodePinYin;
                }
            }
        }
    }
}
