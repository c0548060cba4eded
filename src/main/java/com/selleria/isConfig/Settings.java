/*
 * Holds static, mutable defaults for interstitial-on-back, AdMob unit IDs and RANDOM_LIST, which
 * any class can read or overwrite.
 */
package com.selleria.isConfig;

public class Settings {


        public static Boolean ENABLE_INTERST_ONBACK  = false;

        //admob
        public static String ADMOB_INTER = "ADMOB_INTERSTITIAL_UNIT_ID";
        public static String ADMOB_BANNERCOLLAPSE = "ADMOB_BANNER_UNIT_ID";
        public static String ADMOB_NATIVE = "ADMOB_NATIVE_UNIT_ID";


        public static String RANDOM_LIST = "0";




    }
