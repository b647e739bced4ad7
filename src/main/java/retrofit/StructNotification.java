/*
 * Gson model for one notification entry returned by notificationShow. Each field is filled from
 * the JSON key in its @SerializedName, so Java names can differ from keys: calls is read from
 * "call", and the closetypefor fields from the closeratefor keys. A key absent from the JSON
 * leaves the field at its initial value, which is null for the strings without an initializer, 0
 * for ints, and "" for calls and exchange.
 */
package retrofit;

import com.google.gson.annotations.SerializedName;

public class StructNotification
{
    @SerializedName("clcode")
    public String clcode;

    @SerializedName("logid")
    public int logid;

    @SerializedName("msgtype")
    public int msgtype;

    @SerializedName("buysell")
    public String buysell;

    @SerializedName("market")
    public String market;

    @SerializedName("researcher")
    public String researcher;

    @SerializedName("cmp")
    public String cmp;

    @SerializedName("call")
    public String calls = "";

    @SerializedName("closeratefortarget")
    public String closetypefortarget;

    @SerializedName("closerateforsl")
    public String closetypeforsl;

    @SerializedName("closerateforcmp")
    public String closetypeforcmp;

    @SerializedName("mobileos")
    public String mobileos;

    @SerializedName("sendtime")
    public String sendtime;

    @SerializedName("closedate")
    public String closedate;

    @SerializedName("msg")
    public String msg;

    @SerializedName("status")
    public int status;

    @SerializedName("bfl")
    public String bfl;

    @SerializedName("target")
    public String target;

    @SerializedName("stoploss")
    public String stoploss;

    @SerializedName("bfp")
    public String bfp;

    @SerializedName("bpp")
    public String bpp;

    /**
     * Declared as int, so the JSON value for this key must be a whole number for parsing to
     * succeed.
     */
    @SerializedName("lastupdatetime")
    public int lastupdatetime;

    @SerializedName("exchange")
    public String exchange = "";

    @SerializedName("days")
    public int days = 0;
}
