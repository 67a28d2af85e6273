// Stand-in for the StartApp ad service, which can't be had here: it keeps the members that
// StartActivity calls and shows no ad.
package com.startapp.android.publish;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class StartAppAd
{
  public StartAppAd(Context context)
  {
  }

  public void init(Activity activity, String developerId, String appId)
  {
  }

  public void showSplash(Activity activity, Bundle savedInstanceState)
  {
  }

  public void onResume()
  {
  }

  public void onPause()
  {
  }

  public void onBackPressed()
  {
  }
}
