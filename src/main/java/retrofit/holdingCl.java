package retrofit;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one row of the HoldingforClient reply.
 */
public class holdingCl
{
    @SerializedName("serial")
    public String serial;

    @SerializedName("quantity")
    public String quantity;

    @SerializedName("value")
    public String value;
}
