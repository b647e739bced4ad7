package retrofit;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the CheckforClCodeInDB reply; isClcode 1 means the code exists.
 */
public class checkclcode
{
    @SerializedName("isClcode")
    public int isClcode;

    @SerializedName("mobile")
    public String mobile;
}
