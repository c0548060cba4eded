/*
 * Shows the app name on a splash screen, starts ad setup through isAdsConfig, then opens
 * ActivityMenu and closes itself. When SettingsAlien.ON_OFF_ADS is "1" and a network is up, it
 * fetches JSON from SettingsAlien.URL_DATA with Volley and copies each "Ads" entry into static
 * SettingsAlien fields that other classes share. A successful parse, a parse failure and a network
 * error all end in openMain, so the menu opens once the request has finished. With remote config
 * off, the menu opens after a fixed delay.
 */
package com.selleria;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.selleria.isConfig.isAdsConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Splash_screen extends Activity {


    /**
     * Calling finish after startActivity removes the splash from the back stack, so Back from the
     * menu does not return here.
     */
    private void openMain() {
        Intent intent = new Intent(getBaseContext(), ActivityMenu.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash_screen);

        TextView txt  = findViewById(R.id.appname);

        txt.setText(BuildConfig.APPNAME);

        // This runs before the remote config request is sent, so it cannot see values the request
        // writes into SettingsAlien later.
        isAdsConfig.initAds(this);



        // With remote ads config on, the menu opens from the request callbacks; when offline,
        // no request is sent and the menu opens with the existing SettingsAlien values.
        if(SettingsAlien.ON_OFF_ADS.equals("1")){
            if(checkConnectivity()) {
                loadUrlData();

            }
            else{
                openMain();
            }
        }
        else{

            // With remote config off, a 3000 ms delay keeps the splash visible before the menu
            // opens.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    openMain();
                }
            }, 3000);
        }




    }


    /**
     * Both callbacks below end in openMain, so the splash moves on whether the request succeeds or
     * fails.
     */
    private void loadUrlData() {

        StringRequest stringRequest = new StringRequest(Request.Method.GET, SettingsAlien.URL_DATA,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {

                            JSONObject mainObject = new JSONObject(response);
                            // getJSONArray throws JSONException when "Ads" is missing or is not an
                            // array, and the catch block then opens the menu with the existing
                            // values.
                            JSONArray mainArray = mainObject.getJSONArray("Ads");

                            // Each entry overwrites the same SettingsAlien fields, so the last
                            // entry's values win; openMain runs once after the loop, also for an
                            // empty "Ads" array.
                            for (int i = 0; i < mainArray.length(); i++) {

                                // Fields are written one at a time, so if a later key in this
                                // entry fails, the fields set before it keep their new values.
                                JSONObject object = mainArray.getJSONObject(i);


                                SettingsAlien.STATUS_APP = object.getString("status_app");
                                SettingsAlien.LINK_REDIRECT = object.getString("link_redirect");
                                SettingsAlien.SELECT_MAIN_ADS = object.getString("select_main_ads");
                                SettingsAlien.SELECT_BACKUP_ADS = object.getString("select_backup_ads");
                                SettingsAlien.MAIN_ADS_BANNER = object.getString("main_ads_banner");
                                SettingsAlien.ADMOB_BANNER_COLLAPSE = object.getString("admob_banner_collapse");
                                SettingsAlien.ENABLE_BANNER_MAINACTIVITY = object.getBoolean("enable_banner_mainactivity");
                                SettingsAlien.NATIVE_BANNER_MAINACTIVITY = object.getBoolean("native_banner_mainactivity");
                                SettingsAlien.RINGTONE_SETTING = object.getBoolean("ringtone_setting");

                                SettingsAlien.MAIN_ADS_INTERTITIAL = object.getString("main_ads_intertitial");

                                SettingsAlien.MAIN_NATIVE_ADS_FOR_ADMOB_APPLOVIN = object.getString("main_native_ads_Admob_or_applovin");

                                SettingsAlien.BACKUP_ADS_BANNER = object.getString("backup_ads_banner");

                                SettingsAlien.BACKUP_ADS_INTERTITIAL = object.getString("backup_ads_intertitial");

                                SettingsAlien.BACKUP_NATIVE_ADS_FOR_ADMOB_APPLOVIN = object.getString("backup_native_ads_Admob_or_applovin");

                                SettingsAlien.INITIALIZE_MAIN_SDK = object.getString("initialize_sdk");
                                SettingsAlien.INITIALIZE_SDK_BACKUP_ADS = object.getString("initialize_sdk_backup_ads");

                                // A value of 3 sets SettingsAlien.INTERVAL to 3, while a
                                // non-numeric value throws and skips the remaining keywords.
                                SettingsAlien.INTERVAL = object.getInt("interval_intertitial");

                                SettingsAlien.HIGH_PAYING_KEYWORD1 = object.getString("high_paying_keyword_1");
                                SettingsAlien.HIGH_PAYING_KEYWORD2 = object.getString("high_paying_keyword_2");
                                SettingsAlien.HIGH_PAYING_KEYWORD3 = object.getString("high_paying_keyword_3");
                                SettingsAlien.HIGH_PAYING_KEYWORD4 = object.getString("high_paying_keyword_4");
                                SettingsAlien.HIGH_PAYING_KEYWORD5 = object.getString("high_paying_keyword_5");



                            }

                            // Navigation happens only after every entry has been read, so a
                            // missing or mistyped key jumps to the catch block before this line.
                            openMain();

                        } catch (JSONException e) {

                            // The menu still opens after a parse error, with SettingsAlien holding
                            // whatever was written before the failure.
                            openMain();

                            Log.i("adslog", "onResponse: json excv "+e.getMessage());
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // A network or HTTP error leaves SettingsAlien unchanged, opens the menu and shows
                // the error text in a toast.
                openMain();

                Log.i("adslog", "onErrorResponse: volley err "+error.getMessage());
                Toast.makeText(Splash_screen.this, "Error" + error.toString(), Toast.LENGTH_SHORT).show();
            }
        });

        // A new queue is built on each call, and onCreate calls loadUrlData at most once.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);



    }

    private boolean checkConnectivity(){

        ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();

        // The check passes only when an active network exists and reports both connected and
        // available, and a null result counts as offline.
        return networkInfo != null && networkInfo.isConnected() &&networkInfo.isAvailable();
    }

}
