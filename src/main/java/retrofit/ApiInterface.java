/*
 * Declares the server's POST endpoints for Retrofit. Each method sends its arguments as
 * form-urlencoded fields named by @Field, and returns a Call whose body is decoded into the given
 * model type. Callers run the Call with execute or enqueue. Paths are relative to the base URL of
 * the Retrofit instance that creates this interface.
 */
package retrofit;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiInterface
{
    @FormUrlEncoded
    @POST("CheckforClCodeInDB")
    Call<checkclcode> getclcode(@Field("clcode") String clcode);

    @FormUrlEncoded
    @POST("otp")
    Call<otp> getotp(@Field("otp") String otp, @Field("mobile") String mobile);

    /**
     * Sends the client code together with device details and the FCM token. getupdatelogin sends
     * the same eight fields to a different endpoint.
     */
    @FormUrlEncoded
    @POST("ClientGuestLogin")
    Call<clglogin> getclglogin(@Field("clcode") String clcode, @Field("mobile") String mobile, @Field("fcm_token") String fcm_token, @Field("androidos") String androidos
            , @Field("imei") String imei, @Field("version") String version, @Field("model") String model, @Field("cltype") int cltype);

    @FormUrlEncoded
    @POST("Guestlogin")
    Call<glogin> getglogin(@Field("clcode") String clcode, @Field("model") String model);


    @FormUrlEncoded
    @POST("HoldingforClient")
    Call<List<holdingCl>> getHoldingforCl(@Field("clcode") String clcode);

    /**
     * The int arguments are sent as their decimal text in the form body. The result decodes to
     * StructNotification entries.
     */
    @FormUrlEncoded
    @POST("notificationShow")
    Call<List<StructNotification>> getNotications(@Field("clcode") String clcode, @Field("lastlogid")int lastlogid, @Field("tag")int tag);

    @FormUrlEncoded
    @POST("UpdateLogin")
    Call<Updatelogin> getupdatelogin(@Field("clcode") String clcode, @Field("mobile") String mobile, @Field("fcm_token") String fcm_token, @Field("androidos") String androidos
            , @Field("imei") String imei, @Field("version") String version, @Field("model") String model, @Field("cltype") int cltype);


    @FormUrlEncoded
    @POST("VersionCheck")
    Call<versionchk> getversioncode(@Field("vcode") int vcode);

    /**
     * reportsFragment calls this with "1" as clcode and shows the resulting list.
     */
    @FormUrlEncoded
    @POST("pdf")
    Call<List<pdf>> getPdfs(@Field("clcode") String clcode);

    @FormUrlEncoded
    @POST("notificationShowbyDate")
    Call<List<notibyDate>> getNotificationByDate(@Field("clcode") String clcode, @Field("date") String date);

}
