package retrofit;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the Guestlogin reply; msg tells why a guest is refused.
 */
public class glogin
{
    @SerializedName("success")
    public int success;

    @SerializedName("msg")
    public String msg;
}
