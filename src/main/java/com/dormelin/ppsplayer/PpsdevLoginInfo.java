package com.dormelin.ppsplayer;

/**
 * Login data handed to ppsDevOpen.
 */
public class PpsdevLoginInfo {
}
