package retrofit;

import com.bridafen.bridafen.profitmart.ObjectHolder;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * A Retrofit with the Gson converter, on ObjectHolder.BASE_URL unless the system property
 * profitmart.base_url names another base URL.
 */
public class ApiClient {
    public static Retrofit getClient() {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("profitmart.base_url", ObjectHolder.BASE_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
