/*
 * Stateless static helpers: map a rating code to an age label and description, keep one episode
 * per season label, fetch the public address, test for an active network, force the Spanish
 * locale, convert dp to pixels and hash text to hex. Only getSha256Hash calls another helper in
 * the class. getPublicIp blocks on network I/O and setLanguage needs an Activity, so callers must
 * choose the thread and the Context to match.
 */
package com.garnenor.filmity.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.StrictMode;
import android.util.DisplayMetrics;

import androidx.annotation.Nullable;

import com.garnenor.filmity.data.models.AssetDetailsData;

import java.io.IOException;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class AppUtil {


    /**
     * Returns {age label, description} from a table rebuilt on each call. An unknown code makes
     * get throw, and the exception is swallowed, so "NC-17" returns {"NC-17", ""} while "R"
     * returns {"16+", ...}. The lookup is exact and case-sensitive.
     */
    public static String[] getCertDescription(String certificate) {
        JSONObject certificationsEIDR = new JSONObject();
        String[] certificationKEY ={certificate, ""};
        try {
            certificationsEIDR.put("G", new String[]{"ATP", "Apto para todo público"});
            certificationsEIDR.put("PG", new String[]{"7+", "Se recomienda supervisión de los padres"});
            certificationsEIDR.put("PG-7", new String[]{"7+", "Apto mayores de 7 años con supervisión de los padres"});
            certificationsEIDR.put("PG-13", new String[]{"13+", "Apto mayores de 13 años con supervisión de los padres"});
            certificationsEIDR.put("PG-13 R", new String[]{"13+", "Apto mayores de 13 años con supervisión de los padres"});
            certificationsEIDR.put("R", new String[]{"16+", "Apto mayores de 16 años con supervisión de los padres"});
            certificationsEIDR.put("18+", new String[]{"18+", "Solo apto mayores de 18 años"});
            certificationsEIDR.put("30+", new String[]{"18+", "Solo apto mayores de 18 años"});
            certificationKEY = (String[]) certificationsEIDR.get(certificate);
        } catch (JSONException e) {

        }
        return certificationKEY;
    }


    /**
     * Keeps list order but drops each item whose title prefix up to the first season code repeats
     * an earlier one, and keeps every title that has no such code. For "Show T01E01", "Show
     * T01E02", "Show T02E01" it keeps the first and third, labelled "Show T01" and "Show T02".
     * Null input yields a new empty list, and the kept items are the caller's own objects,
     * labelled in place.
     */
    public static ArrayList<AssetDetailsData> groupSeries(@Nullable ArrayList<AssetDetailsData> assetDetailsDataList, boolean setLabels) {
        if(assetDetailsDataList == null){
            return new ArrayList<>();
        }else{
            ArrayList<AssetDetailsData> groupedAssetDetailsDataList = new ArrayList<AssetDetailsData>();
            ArrayList<String> labels = new ArrayList<String>();
            // The class accepts T, S or a comma, then two digits, in either case, and find takes
            // the first such run in the title.
            Pattern pattern = Pattern.compile("[T,S][0-9][0-9]", Pattern.CASE_INSENSITIVE);
            for(AssetDetailsData assetDetailsData :assetDetailsDataList){
                Matcher matcher = pattern.matcher(assetDetailsData.getTitle());
                if(matcher.find()){
                    String label = assetDetailsData.getTitle().substring(0,matcher.end());
                    if(!labels.contains(label)){
                        labels.add(label);
                        // The label is written only onto the items that are kept, and only when
                        // setLabels is true.
                        if(setLabels){
                            assetDetailsData.setLabel(label);
                        }
                        groupedAssetDetailsDataList.add(assetDetailsData);
                    }
                }else{
                    groupedAssetDetailsDataList.add(assetDetailsData);
                }
            }
            return groupedAssetDetailsDataList;
        }
    }


    /**
     * Returns the first line that a public echo service replies with, or an empty string on
     * IOException.
     */
    public static String getPublicIp() {
        // Relaxes StrictMode on the calling thread so the blocking read is not rejected on the
        // main thread, and the policy stays relaxed after the method returns.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        try {
            try (Scanner s = new Scanner(new URL("https://api.ipify.org").openStream(), "UTF-8").useDelimiter("\\A")) {
                return s.nextLine();
            }
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * True only for an active Wi-Fi, cellular or Ethernet network. Any other transport, no active
     * network or no connectivity service gives false, and whether the network reaches the internet
     * is not checked.
     */
    public static boolean isInternetAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            // Below API 23 the deprecated NetworkInfo type check covers the same three kinds.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Network network = connectivityManager.getActiveNetwork();
                if (network == null) {
                    return false;
                }
                NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
                if (networkCapabilities == null) {
                    return false;
                }
                if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    return true;
                } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    return true;
                } else return networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET);
            } else {
                NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
                if (activeNetwork == null) {
                    return false;
                }
                if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                    return true;
                } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                    return true;
                } else {
                    return activeNetwork.getType() == ConnectivityManager.TYPE_ETHERNET;
                }
            }
        }
        return false;
    }


    /**
     * Sets Spanish as the JVM default locale and in the base context's resource configuration,
     * whatever the device setting. A Context that is not an Activity fails the cast.
     */
    public static void setLanguage(Context context) {
        Locale locale = new Locale("es");
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        final Activity activity = (Activity) context;
        activity.getBaseContext().getResources().updateConfiguration(config, activity.getBaseContext().getResources().getDisplayMetrics());
    }

    /**
     * Scales by densityDpi / 160 and rounds to the nearest pixel: 24 dp is 48 px at 320 dpi, and
     * round(31.95) = 32 px at 213 dpi.
     */
    public static int convertDpToPixel(int dp, Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float density = displayMetrics.densityDpi / 160f;
        return Math.round(dp * density);
    }

    /**
     * Returns SHA-256 of the string's default-charset bytes as 64 lowercase hex characters. If
     * anything throws, null input included, it prints the stack trace and returns an empty string.
     */
    public static String getSha256Hash(String value) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.reset();
            byte[] hash = digest.digest(value.getBytes());
            return convertBinToHex(hash);
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }

    private static String convertBinToHex(byte[] hash) {
        StringBuilder hexString = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            // Masking makes byte -1 print as "ff" instead of a signed value, and %02x pads 10 to
            // "0a".
            String hex = String.format("%02x", b & 0xFF);
            hexString.append(hex);
        }
        return hexString.toString();
    }


}
