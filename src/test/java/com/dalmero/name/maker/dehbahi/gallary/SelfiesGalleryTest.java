/*
 * Exercises the saved-pictures gallery. It covers the listing and cell images, the empty
 * placeholder and the end of the fill thread, opening and deleting one picture, and the permission
 * checks, requests and result toasts. The static helpers folder, openGallery and listed are also
 * used by EmpityCanvasTest, so both agree on where pictures live and how the grid is read. Storage
 * permission is granted before each check so the gallery can read its folder. The permission check
 * denies it again.
 */
package com.dalmero.name.maker.dehbahi.gallary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.dalmero.name.maker.dehbahi.ColorPickerDialog;
import com.dalmero.name.maker.dehbahi.R;
import com.dalmero.name.maker.dehbahi.Screens;
import com.dalmero.name.maker.dehbahi.StartActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SelfiesGalleryTest
{
  /**
   * The five permissions in the same order that checks queries them, so a single grant call covers
   * them all.
   */
  static final String[] ASKED = { Manifest.permission.GET_TASKS, Manifest.permission.SYSTEM_ALERT_WINDOW,
      Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA };
  Application app = RuntimeEnvironment.getApplication();

  @Before
  public void grantStorage()
  {
    // Without storage permission the gallery asks for it instead of reading, as the permission
    // check shows.
    shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
  }

  /** The folder SelfiesGallery reads, by its own rule. */
  public static File folder()
  {
    File root = SelfiesGallery.isSdPresent() ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) : RuntimeEnvironment.getApplication().getFilesDir();
    return new File(root + "/WriteText/");
  }

  /** Opens the grid from the start screen's mysaved button and lets its first fill run. */
  @SuppressWarnings("unchecked")
  public static ActivityController<SelfiesGallery> openGallery(StartActivity start) throws Exception
  {
    // The click queues the gallery intent, which Screens.start then opens.
    start.findViewById(R.id.mysaved).performClick();
    // The cast is unchecked because Screens.start returns a controller of an unknown Activity
    // subclass.
    ActivityController<SelfiesGallery> gallery = (ActivityController<SelfiesGallery>) Screens.start(shadowOf(start).getNextStartedActivity());
    // The first fill is posted from another thread, so settle waits for it and runs it before the
    // caller reads the adapter.
    Screens.settle();
    return gallery;
  }

  public static ArrayList<String> listed(SelfiesGallery gallery)
  {
    ArrayList<String> paths = new ArrayList<String>();
    // Reads the adapter field directly, so each entry is the path the gallery found.
    for (int i = 0; i < gallery.adapter.getCount(); i++)
      paths.add(gallery.adapter.getItem(i).sdcardPath);
    return paths;
  }

  private ArrayList<String> savePictures(String... names) throws Exception
  {
    folder().mkdirs();
    for (String name : names)
    {
      FileOutputStream out = new FileOutputStream(new File(folder(), name));
      // Each file is a valid 8 by 8 PNG, so the image loader can decode it.
      Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
      out.close();
    }
    ArrayList<String> expected = new ArrayList<String>();
    for (String name : folder().list())
      expected.add(folder() + "/" + name);
    // The expected order is the reverse of what File.list returns: if list gives a.png then b.png,
    // the gallery should show b.png first.
    Collections.reverse(expected);
    return expected;
  }

  @Test
  public void mySavedListsEveryPictureAndShowsThem() throws Exception
  {
    ArrayList<String> expected = savePictures("a.png", "b.png");
    SelfiesGallery gallery = openGallery(Screens.launch()).get();
    assertEquals(expected, listed(gallery));
    // With pictures present the placeholder image is hidden.
    assertEquals(View.GONE, gallery.imgNoMedia.getVisibility());
    GridView grid = (GridView) gallery.findViewById(R.id.gridGallery);
    // A null convertView makes getView inflate a fresh cell and start loading its picture.
    ImageView cell = (ImageView) gallery.adapter.getView(0, null, grid).findViewById(R.id.imgQueue);
    // The loader fills the cell in the background, so this settles up to 100 times until a
    // drawable appears.
    for (int i = 0; i < 100 && cell.getDrawable() == null; i++)
      Screens.settle();
    assertNotNull(cell.getDrawable());
  }

  @Test
  public void mySavedShowsThePlaceholderWhenEmpty() throws Exception
  {
    SelfiesGallery gallery = openGallery(Screens.launch()).get();
    assertEquals(0, gallery.adapter.getCount());
    // No files gives an empty adapter with the placeholder shown.
    assertEquals(View.VISIBLE, gallery.imgNoMedia.getVisibility());
    // The thread that posted the fill ends.
    for (int i = 0; i < 100 && fillThreadRuns(); i++)
      Thread.sleep(10);
    // After an empty fill, no thread may still run code of a nested class of the gallery.
    assertFalse(fillThreadRuns());
  }

  private static boolean fillThreadRuns()
  {
    // Looks through every live thread's stack for a frame from a nested or anonymous class of
    // SelfiesGallery, which the "$" in the name marks.
    for (StackTraceElement[] stack : Thread.getAllStackTraces().values())
      for (StackTraceElement frame : stack)
        if (frame.getClassName().startsWith(SelfiesGallery.class.getName() + "$"))
          return true;
    return false;
  }

  @Test
  public void tapOpensOnePictureAndDeleteRemovesIt() throws Exception
  {
    ArrayList<String> expected = savePictures("a.png", "b.png");
    ActivityController<SelfiesGallery> grid = openGallery(Screens.launch());
    GridView view = (GridView) grid.get().findViewById(R.id.gridGallery);
    // Taps the first cell, which holds expected.get(0).
    view.performItemClick(view, 0, 0);
    // peek leaves the intent in the queue, so follow can still open it below.
    Intent tap = shadowOf(grid.get()).peekNextStartedActivity();
    assertEquals(expected.get(0), tap.getStringExtra("ImgUrl"));
    assertEquals(0, tap.getIntExtra("type", -1));
    ColorPickerDialog.SingleSelfieView viewer = (ColorPickerDialog.SingleSelfieView) Screens.follow(grid.get());
    assertNotNull(((ImageView) viewer.findViewById(R.id.imgSelfie)).getDrawable());
    viewer.findViewById(R.id.delete).performClick();
    assertFalse(new File(expected.get(0)).exists());
    assertTrue(viewer.isFinishing());
    // Running the gallery through stop and restart triggers its reload, which reads the deleted
    // flag.
    grid.pause().stop().restart().start().resume();
    // Only the second picture is left after the reload.
    assertEquals(expected.subList(1, 2), listed(grid.get()));
    // The reload clears the flag, so one delete causes one reload.
    assertFalse(ColorPickerDialog.SingleSelfieView.deleted);
  }

  @Test
  public void permissionChecksAndRequests() throws Exception
  {
    // Denying storage makes the gallery request it on opening, with the storage request code.
    shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    SelfiesGallery gallery = openGallery(Screens.launch()).get();
    ShadowActivity shadow = shadowOf(gallery);
    assertEquals(SelfiesGallery.EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE, shadow.getLastRequestedPermission().requestCode);
    // MarshMallowPermission is an inner class, so it needs a gallery instance to be built.
    SelfiesGallery.MarshMallowPermission permission = gallery.new MarshMallowPermission(gallery);
    // Storage was just denied and none of the other four were granted, so all five checks fail.
    assertEquals(Arrays.asList(false, false, false, false, false), checks(permission));
    shadowOf(app).grantPermissions(ASKED);
    assertEquals(Arrays.asList(true, true, true, true, true), checks(permission));

    // When a rationale should be shown, the camera request only shows a toast and asks for
    // nothing, so the last request is still the storage one.
    shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
    permission.requestPermissionForCamera();
    assertEquals("Camera permission needed. Please allow in App Settings for additional functionality.", ShadowToast.getTextOfLatestToast());
    assertEquals(SelfiesGallery.EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE, shadow.getLastRequestedPermission().requestCode);
    // Without a rationale the camera permission is requested, under its own request code.
    shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, false);
    permission.requestPermissionForCamera();
    assertEquals(SelfiesGallery.CAMERA_PERMISSION_REQUEST_CODE, shadow.getLastRequestedPermission().requestCode);
    assertEquals(Manifest.permission.CAMERA, shadow.getLastRequestedPermission().requestedPermissions[0]);
  }

  private static List<Boolean> checks(SelfiesGallery.MarshMallowPermission permission)
  {
    return Arrays.asList(permission.checkPermissionToGetTasks(), permission.checkPermissionForSysAlertWindow(),
        permission.checkPermissionForRecord(), permission.checkPermissionForExternalStorage(), permission.checkPermissionForCamera());
  }

  @Test
  public void permissionResultsToast() throws Exception
  {
    SelfiesGallery gallery = openGallery(Screens.launch()).get();
    String[] storage = { Manifest.permission.WRITE_EXTERNAL_STORAGE };
    // A grant result of 0 is PERMISSION_GRANTED and -1 is PERMISSION_DENIED.
    gallery.onRequestPermissionsResult(SelfiesGallery.EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE, storage, new int[] { 0 });
    assertEquals("Permission Granted", ShadowToast.getTextOfLatestToast());
    gallery.onRequestPermissionsResult(SelfiesGallery.EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE, storage, new int[] { -1 });
    assertEquals("Permission Denied By User, you are not Allowed to use this feature", ShadowToast.getTextOfLatestToast());
    // Resetting makes sure the next check sees the toast from the next call and not one left over.
    ShadowToast.reset();
    // The camera code with empty grant arrays still produces the denied toast.
    gallery.onRequestPermissionsResult(SelfiesGallery.CAMERA_PERMISSION_REQUEST_CODE, new String[0], new int[0]);
    assertEquals("Permission Denied By User, you are not Allowed to use this feature", ShadowToast.getTextOfLatestToast());
    ShadowToast.reset();
    // With drawing over other apps not allowed, the overlay code gives exactly one toast.
    ShadowSettings.setCanDrawOverlays(false);
    gallery.onRequestPermissionsResult(SelfiesGallery.OVERLAY_PERMISSION_REQ_CODE, new String[0], new int[0]);
    assertEquals(1, ShadowToast.shownToastCount());
    assertTrue(ShadowToast.showedToast("SYSTEM_ALERT_WINDOW Permission Denied "));
    ShadowToast.reset();
    // A request code the gallery does not know shows no toast.
    gallery.onRequestPermissionsResult(99, new String[0], new int[0]);
    assertNull(ShadowToast.getLatestToast());
  }
}
