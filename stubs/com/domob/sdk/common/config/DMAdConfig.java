// Stand-in for the Domob ad SDK (ad service, not served): one ad request.
package com.domob.sdk.common.config;

public class DMAdConfig {
    private String codeId;
    private float templateWidth, templateHeight;
    private boolean closeVideoSound, closeDislikeDialog, interactionAdClickCloseDialog;

    public DMAdConfig setCodeId(String codeId) {
        this.codeId = codeId;
        return this;
    }

    public String getCodeId() {
        return codeId;
    }

    public DMAdConfig setTemplateViewSize(float width, float height) {
        templateWidth = width;
        templateHeight = height;
        return this;
    }

    public DMAdConfig setCloseVideoSound(boolean close) {
        closeVideoSound = close;
        return this;
    }

    public DMAdConfig setCloseDislikeDialog(boolean close) {
        closeDislikeDialog = close;
        return this;
    }

    public DMAdConfig setInteractionAdClickCloseDialog(boolean close) {
        interactionAdClickCloseDialog = close;
        return this;
    }
}
