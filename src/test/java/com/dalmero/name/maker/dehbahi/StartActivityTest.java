/*
 * Checks the start screen reached through the launcher intent. The checks cover its buttons and
 * labels, the screens and store pages each button opens, and isConnectingToInternet under set
 * network states. Each check launches a fresh StartActivity through Screens.launch.
 */
package com.dalmero.name.maker.dehbahi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Button;

import com.dalmero.name.maker.dehbahi.gallary.SelfiesGallery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest
{
  @Test
  public void launcherOpensStartActivity() throws Exception
  {
    // Set to true before launch so the last assertion shows that launching turns it off.
    Constant.interstitialAd = true;
    StartActivity start = Screens.launch();
    // The launcher path builds the application class named in the manifest, so this checks that
    // wiring too.
    assertTrue(start.getApplication() instanceof MyApplicaion);
    assertEquals("Start New", ((Button) start.findViewById(R.id.startnew)).getText().toString());
    assertEquals("My Saved", ((Button) start.findViewById(R.id.mysaved)).getText().toString());
    assertEquals("Rate", ((Button) start.findViewById(R.id.rate)).getText().toString());
    assertEquals("More", ((Button) start.findViewById(R.id.more)).getText().toString());
    assertFalse(Constant.interstitialAd);
  }

  @Test
  public void startNewAndMySavedOpenTheirScreens() throws Exception
  {
    StartActivity start = Screens.launch();
    start.findViewById(R.id.startnew).performClick();
    // follow opens the intent that was started last and takes it off the queue.
    assertTrue(Screens.follow(start) instanceof EmpityCanvas);
    start.findViewById(R.id.mysaved).performClick();
    // The second click queued a new intent, so this follow gets the gallery and not the canvas
    // again.
    assertTrue(Screens.follow(start) instanceof SelfiesGallery);
  }

  @Test
  public void rateAndMoreOpenTheStorePages() throws Exception
  {
    StartActivity start = Screens.launch();
    start.findViewById(R.id.rate).performClick();
    // getNextStartedActivity takes the intent off the queue, so the check after the More click
    // sees only that button's intent.
    Intent rate = shadowOf(start).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, rate.getAction());
    assertEquals("https://play.google.com/store/apps/details?id=com.dalmero.name.maker.dehbahi", rate.getDataString());
    start.findViewById(R.id.more).performClick();
    Intent more = shadowOf(start).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, more.getAction());
    // Both buttons send ACTION_VIEW with a store web address, not an explicit screen.
    assertEquals("https://play.google.com/store/apps/developer?id=Example+Developer", more.getDataString());
  }

  @Test
  public void isConnectingToInternetFollowsTheNetworks() throws Exception
  {
    StartActivity start = Screens.launch();
    // The shadow lets the check set the network info for each connection type.
    ShadowConnectivityManager networks = shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE));
    networks.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.DISCONNECTED));
    networks.setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.DISCONNECTED));
    // With both mobile and Wi-Fi disconnected the method reports no connection.
    assertFalse(start.isConnectingToInternet());
    networks.setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.CONNECTED));
    // Wi-Fi alone being connected is enough, while mobile stays disconnected.
    assertTrue(start.isConnectingToInternet());
  }

  /**
   * Builds a NetworkInfo of the given type whose detailed state has the same name as the state,
   * with subtype 0 and marked available.
   */
  private static NetworkInfo network(int type, NetworkInfo.State state)
  {
    return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.valueOf(state.name()), type, 0, true, state);
  }
}
