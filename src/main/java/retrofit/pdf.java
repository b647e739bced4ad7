package retrofit;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one report of the pdf reply: its title and link.
 */
public class pdf
{
    @SerializedName("items")
    public String items;

    @SerializedName("link")
    public String link;
}
