package com.dalmero.name.maker.dehbahi;

/**
 * App-wide preference keys and mutable static flags. StartActivity clears interstitialAd each time
 * it is created.
 */
public class Constant
{
	  public static final String SETTING_PREFERENCE = "prefrences";
	  public static final String SETTING_URDU_KEYBOARD_KEY = "SETTING_URDU_KEYBOARD_KEY";
	  public static boolean BACK_ACTION = false;
	  public static String text = "";
	  public static boolean interstitialAd = true;
}
