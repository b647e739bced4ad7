package retrofit;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the ClientGuestLogin reply: success 1 carries the OTP sent to the user.
 */
public class clglogin
{
    @SerializedName("success")
    public int success;

    @SerializedName("otpString")
    public String otpString;
}
