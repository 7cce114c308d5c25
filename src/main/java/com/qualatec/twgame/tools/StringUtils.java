package com.qualatec.twgame.tools;

/**
 * The ad SDK names it here; the offline SDK's StringUtils does the work.
 */
public class StringUtils extends com.qualatec.twOfflineSdk.tools.StringUtils {
}
