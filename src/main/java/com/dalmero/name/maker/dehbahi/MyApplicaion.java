/*
 * Application class that installs MultiDex support once the base context is attached, before the
 * rest of the app's code is loaded.
 */
package com.dalmero.name.maker.dehbahi;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

public class MyApplicaion extends MultiDexApplication
{
  protected void attachBaseContext(Context newBase)
  {
    super.attachBaseContext(newBase);
    MultiDex.install(this);
  }
}
