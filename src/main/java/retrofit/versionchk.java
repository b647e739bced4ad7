package retrofit;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the VersionCheck reply: the current version code and the update message.
 */
public class versionchk
{
    @SerializedName("vcode")
    public int vcode;

    @SerializedName("msg")
    public String msg;
}
