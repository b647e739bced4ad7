/*
 * Static device-information helpers. Build constants are captured when the class loads. The phone
 * number and device ID come from TelephonyManager after permission checks, which return "" when
 * the check fails. A local IP address lookup returns publicIP first when it has been set. The
 * TelephonyManager overload of getDeviceID checks permission against ObjectHolder.latestContext,
 * so that context must be set before the call.
 */
package com.bridafen.bridafen.profitmart;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class MobileInfo {


    public static final String className = "MobileInfo";

    /**
     * Read once at class initialisation from android.os.Build and not refreshed afterwards.
     */
    public static String manufacturer = Build.MANUFACTURER,
            model = Build.MODEL,
            versionRelease = Build.VERSION.RELEASE;
    public static int sdkVersion = Build.VERSION.SDK_INT;
    public static TelephonyManager telephonyManager;
    /**
     * Empty by default; once set to non-empty text, getIPAddress returns it for both address
     * families.
     */
    public static String publicIP = "";

    public static String getMobileNo(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String mobileNo = "";
        // Returns "" only when none of the three permissions is granted; if any one is granted,
        // the lookup goes ahead.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_NUMBERS) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) !=
                        PackageManager.PERMISSION_GRANTED) {
            return mobileNo;
        }
        // Not wrapped in a try, so an exception from getLine1Number reaches the caller, and a null
        // result is returned as is.
        mobileNo = telephonyManager.getLine1Number();
        return mobileNo;
    }

    public static String getDeviceID(Context context) {
        String deviceId = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Only READ_PHONE_STATE is checked; without it the result is "".
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                return deviceId;
            }
            deviceId = telephonyManager.getDeviceId();
            // A null ID becomes "not available", so this method never returns null.
            if (null == deviceId) {
                deviceId = "not available";
            }
            int phoneType = telephonyManager.getPhoneType();
            // NONE, GSM, CDMA and SIP return the ID unchanged; any other type gets a prefix. For
            // example, an unlisted type with a null ID yields "UNKNOWN: ID=not available".
            switch (phoneType) {
                case TelephonyManager.PHONE_TYPE_NONE:
                    return deviceId;
                case TelephonyManager.PHONE_TYPE_GSM:
                    return deviceId;
                case TelephonyManager.PHONE_TYPE_CDMA:
                    return deviceId;
                case TelephonyManager.PHONE_TYPE_SIP:
                    return deviceId;
                default:
                    return "UNKNOWN: ID=" + deviceId;
            }
        } catch (Exception e) {
            // Any exception in the lookup gives "" instead of propagating.
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Same logic as the Context overload, except there is no SIP case, so a SIP phone type gets
     * the "UNKNOWN: ID=" prefix here.
     */
    public static String getDeviceID(TelephonyManager telephonyManager) {

        String deviceId = "";
        try {
            // If the permission check itself throws, for example because latestContext is unset,
            // the catch below returns "".
            if (ActivityCompat.checkSelfPermission(ObjectHolder.latestContext, Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                return deviceId;
            }
            deviceId = telephonyManager.getDeviceId();
            if (null == deviceId) {
                deviceId = "not available";
            }
            int phoneType = telephonyManager.getPhoneType();
            switch (phoneType) {
                case TelephonyManager.PHONE_TYPE_NONE:
                    return deviceId;
                case TelephonyManager.PHONE_TYPE_GSM:
                    return deviceId;
                case TelephonyManager.PHONE_TYPE_CDMA:
                    return deviceId;

                default:
                    return "UNKNOWN: ID=" + deviceId;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Returns publicIP when it is non-empty. Otherwise it returns the first non-loopback address of
     * the requested family, or "" when none is found or an error occurs.
     */
    public static String getIPAddress(boolean useIPv4) {

        try {
            // A non-empty cached publicIP short-circuits the interface scan whatever useIPv4 is.
            if (!publicIP.isEmpty()) {
                return publicIP;
            }
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                for (InetAddress addr : addrs) {
                    if (!addr.isLoopbackAddress()) {
                        String sAddr = addr.getHostAddress();
                        boolean isIPv4 = sAddr.indexOf(':') < 0;

                        // The first matching non-loopback address in enumeration order is
                        // returned; addresses of the other family are skipped.
                        if (useIPv4) {
                            if (isIPv4) return sAddr.trim();

                        } else {
                            if (!isIPv4) {
                                int delim = sAddr.indexOf('%'); // drop ip6 zone suffix
                                // For example, "fe80::1%wlan0" becomes "FE80::1"; IPv6 results are
                                // always upper-cased.
                                return delim < 0 ? sAddr.toUpperCase() : sAddr.substring(0, delim).toUpperCase();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when no address of the requested family exists or an error occurred.
        return "";
    }
}
