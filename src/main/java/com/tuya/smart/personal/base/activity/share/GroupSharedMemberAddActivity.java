package com.tuya.smart.personal.base.activity.share;

/**
 * The member step of a group's member list (GroupMemberPresenter).
 */
public class GroupSharedMemberAddActivity extends DevSharedMemberAddActivity {
}
