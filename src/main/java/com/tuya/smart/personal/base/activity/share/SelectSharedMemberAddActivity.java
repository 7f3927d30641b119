package com.tuya.smart.personal.base.activity.share;

/**
 * The member step after picking devices to share (SelectShareDevsActivity).
 */
public class SelectSharedMemberAddActivity extends DevSharedMemberAddActivity {
    public static final String INTENT_SELECT_ADD = "intent_select_add";
}
