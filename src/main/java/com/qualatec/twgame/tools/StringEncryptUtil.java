package com.qualatec.twgame.tools;

/**
 * The ad SDK names it here; the offline SDK's StringEncryptUtil does the work.
 */
public class StringEncryptUtil extends com.qualatec.twOfflineSdk.tools.StringEncryptUtil {
}
