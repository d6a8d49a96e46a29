// Stand-in for the ValnoLix ad SDK (ad service, not served): asset paths of the reward pages' art.
package com.valnolix.ads.core.reward;

public class RewardImageKeys {
    public static final String TASK_BG = "valnolix/reward_task_bg.png";
    public static final String SUCCESS_BG = "valnolix/reward_success_bg.png";
    public static final String FAIL_BG = "valnolix/reward_fail_bg.png";
    public static final String CONFIRM_BUTTON = "valnolix/reward_confirm_button.png";
    public static final String TAP_ICON = "valnolix/reward_tap.png";
    public static final String FINGER_ICON = "valnolix/reward_finger.png";
    public static final String TIP_ICON = "valnolix/reward_tip.png";
    public static final String CONTENT_BACKGROUND = "valnolix/confirm_content_bg.png";
    public static final String BUTTON_BACKGROUND = "valnolix/confirm_button_bg.png";
}
