package com.dalmero.name.maker.dehbahi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Opens screens as the app does: the manifest's launcher, then each intent a screen starts. */
public class Screens
{
  public static StartActivity launch() throws Exception
  {
    Context context = RuntimeEnvironment.getApplication();
    return (StartActivity) start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())).get();
  }

  /** Opens the screen that the given one started last. */
  public static Activity follow(Activity from) throws Exception
  {
    return start(shadowOf(from).getNextStartedActivity()).get();
  }

  public static ActivityController<? extends Activity> start(Intent intent) throws Exception
  {
    Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    return Robolectric.buildActivity(screen, intent).setup();
  }

  /** Runs what another thread posts to the main thread, such as the gallery's first fill. */
  public static void settle() throws InterruptedException
  {
    ShadowLooper main = shadowOf(Looper.getMainLooper());
    for (int i = 0; i < 100 && main.isIdle(); i++)
      Thread.sleep(10);
    main.idle();
  }
}
