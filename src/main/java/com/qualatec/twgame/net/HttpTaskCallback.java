/*
 * Receives a response body, or null when a request failed.
 */
package com.qualatec.twgame.net;

public interface HttpTaskCallback {

    public void responseData(String resp);

}
