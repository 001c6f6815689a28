/*
 * Callback contract for reporting an outcome: a JSONObject on success, a message string on
 * failure.
 */
package com.garletro.intracard.app_interface;

import org.json.JSONObject;

public interface Api_Responce_Handler {

    void success(JSONObject result);

    void failure(String s);

}
