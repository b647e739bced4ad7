/*
 * Maps each preference entry to the key string, held in tag, used to store and read it.
 */
package com.bridafen.bridafen.profitmart;

public enum ePrefTAG {
    FCM_TOKEN("fcm_token"),
    CLCODE("clcode"),
    LOGIN_TAG("logintag"),
    CLTYPE("cltype"),
    IMEI("imei"),
    MOBILE("mobile"),
    LAST_LOGID("lastupdate");
    public String tag;

    ePrefTAG(String tag) {
        this.tag = tag;
    }
}
