package com.qualatec.twgame.tools;

/**
 * The ad SDK names it here; the offline SDK's IDCardUtil does the work.
 */
public class IDCardUtil extends com.qualatec.twOfflineSdk.tools.IDCardUtil {
}
