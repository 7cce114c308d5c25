/*
 * Receives a single integer ad type code as its result.
 */
package com.qualatec.twgame.callback;

public interface ADTypeCallback {
    void resultAdType(int adType);
}
