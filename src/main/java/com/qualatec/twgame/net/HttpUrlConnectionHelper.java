package com.qualatec.twgame.net;

/**
 * The ad SDK names it here; the offline SDK's HttpUrlConnectionHelper does the work.
 */
public class HttpUrlConnectionHelper extends com.qualatec.twOfflineSdk.net.HttpUrlConnectionHelper {
}
