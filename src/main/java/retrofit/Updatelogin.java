/*
 * Gson model for the UpdateLogin response: a success code and a mobile number.
 */
package retrofit;

import com.google.gson.annotations.SerializedName;

public class Updatelogin
{
    @SerializedName("success")
    public int success;

    @SerializedName("mobile")
    public String mobile;
}
