package com.qualatec.twgame.tools;

/**
 * The ad SDK names it here; the offline SDK's FileUtil does the work.
 */
public class FileLogUtil extends com.qualatec.twOfflineSdk.tools.FileUtil {
}
