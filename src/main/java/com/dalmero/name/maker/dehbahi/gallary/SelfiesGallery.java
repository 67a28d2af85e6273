/*
 * Lists the files of a WriteText folder in a grid, using the public Pictures directory or, when
 * external storage is not mounted, the app files directory, and opens a tapped file in
 * ColorPickerDialog.SingleSelfieView. onCreate asks for write-storage permission if it is missing,
 * sets up the Universal Image Loader singleton, then init builds a single-pick grid and fills it
 * through a handler post on the UI thread. When the viewer sets its static deleted flag, onStart
 * reloads the list and clears the flag. The inner MarshMallowPermission pairs checks with
 * requests, and their codes come back to onRequestPermissionsResult, which answers with toasts.
 */
package com.dalmero.name.maker.dehbahi.gallary;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.dalmero.name.maker.dehbahi.ColorPickerDialog;
import com.dalmero.name.maker.dehbahi.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class SelfiesGallery extends Activity
{
  /**
   * Request codes that the request methods pass to requestPermissions; onRequestPermissionsResult
   * switches on them to pick a toast.
   */
  public static final int CAMERA_PERMISSION_REQUEST_CODE = 3;
  public static final int EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE = 2;
  public static final int GET_TASKS_PERMISSION_REQUEST_CODE = 5;
  public static final int OVERLAY_PERMISSION_REQ_CODE = 1234;
  public static final int RECORD_PERMISSION_REQUEST_CODE = 1;
  public static final int SYSTEM_ALERT_WINDOW_PERMISSION_REQUEST_CODE = 4;
  /**
   * Folder path ending in a slash, recomputed on every getGalleryPhotos call; file names are
   * appended to it with no separator.
   */
  private String _location;
  String action;
  MyGalleryAdapter adapter;
  Button add;
  GridView gridGallery;
  Handler handler;
  private String[] imageFileList;
  private ImageLoader imageLoader;
  ImageView imgNoMedia;
  LinearLayout linearSnoop;
  private String newFolder;
  private String extStorageDirectory;
  /**
   * Two click listeners; init installs only the single-pick one, matching the adapter's
   * single-pick mode.
   */
  AdapterView.OnItemClickListener mItemMulClickListener;
  AdapterView.OnItemClickListener mItemSingleClickListener;

  public SelfiesGallery()
  {
    // The leading and trailing slashes let newFolder sit between a base directory and a file name
    // with no extra separators.
    newFolder = "/WriteText/";
    // Resolved once, when the activity object is built; getGalleryPhotos reuses this value on
    // every load.
    extStorageDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString();
    mItemMulClickListener = new AdapterView.OnItemClickListener()
    {
      public void onItemClick(AdapterView<?> parent, View view, int position, long id)
      {
        // Hands the tapped cell's view and position to the adapter's changeSelection.
        adapter.changeSelection(view, position);
      }
    };
    mItemSingleClickListener = new AdapterView.OnItemClickListener()
    {
      public void onItemClick(AdapterView<?> parent, View view, int position, long id)
      {
        // Looks up the item by grid position and sends its full path as ImgUrl, with type 0, to
        // the single-image viewer.
        CustomGallery item = adapter.getItem(position);
        Intent intent = new Intent(SelfiesGallery.this, ColorPickerDialog.SingleSelfieView.class);
        intent.putExtra("ImgUrl", item.sdcardPath);
        intent.putExtra("type", 0);
        startActivity(intent);
      }
    };
  }

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.selfie_gallery);
    // The request is asynchronous: initImageLoader and init run at once without waiting, and the
    // answer arrives later in onRequestPermissionsResult.
    MarshMallowPermission permission = new MarshMallowPermission(this);
    if (!permission.checkPermissionForExternalStorage())
      permission.requestPermissionForExternalStorage();
    initImageLoader();
    init();
  }

  public void onStart()
  {
    super.onStart();
    // deleted is a static flag on the viewer class; the folder is rescanned only when it is set,
    // and clearing it afterwards stops a second reload on the next start.
    if (ColorPickerDialog.SingleSelfieView.deleted)
    {
      this.adapter.addAll(getGalleryPhotos());
      checkImageStatus();
      ColorPickerDialog.SingleSelfieView.deleted = false;
    }
  }

  private void initImageLoader()
  {
    // Any exception during setup is caught and ignored, so onCreate still goes on to init.
    try
    {
      // The cache folder is created under the external storage root before StorageUtils resolves
      // it as the disc cache directory.
      String cacheDirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.temp_tmp";
      new File(cacheDirPath).mkdirs();
      File cacheDir = StorageUtils.getOwnCacheDirectory(this, cacheDirPath);
      // Display defaults: keep images in the disc cache, scale them down to exactly the target
      // size, and decode as RGB_565, which uses two bytes per pixel instead of four.
      DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).build();
      // An unlimited disc cache in cacheDir, plus a weak-reference memory cache whose bitmaps the
      // garbage collector may reclaim.
      ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(this).defaultDisplayImageOptions(defaultOptions).discCache(new UnlimitedDiscCache(cacheDir)).memoryCache(new WeakMemoryCache());
      ImageLoaderConfiguration config = builder.build();
      this.imageLoader = ImageLoader.getInstance();
      // init configures the process-wide singleton, which the adapter and scroll listener built in
      // init share.
      this.imageLoader.init(config);
    }
    catch (Exception e)
    { 
    	}
  }

  private void init()
  {
    // Created on the UI thread inside onCreate, so runnables posted to it run on the UI thread.
    this.handler = new Handler();
    this.gridGallery = findViewById(R.id.gridGallery);
    this.gridGallery.setFastScrollEnabled(true);
    this.adapter = new MyGalleryAdapter(this, this.imageLoader);
    // Pauses image loading while the grid scrolls and while it flings, and resumes when it stops.
    PauseOnScrollListener listener = new PauseOnScrollListener(this.imageLoader, true, true);
    this.gridGallery.setOnScrollListener(listener);
    // Single-pick mode goes with mItemSingleClickListener below, which opens the viewer on a tap.
    this.adapter.setMultiplePick(false);
    this.gridGallery.setAdapter(this.adapter);
    this.gridGallery.setOnItemClickListener(this.mItemSingleClickListener);
    // Must be bound before the thread starts, because the posted runnable calls checkImageStatus,
    // which reads it.
    this.imgNoMedia = findViewById(R.id.imgNoMedia);
    new Thread()
    {
      public void run()
      {
        // prepare gives this thread a looper so that Looper.myLooper below is not null; the folder
        // scan itself runs in the posted runnable on the UI thread, not here.
        Looper.prepare();
        // The handler belongs to the UI thread, so the adapter is filled there
        handler.post(new Runnable()
        {
          public void run()
          {
             adapter.addAll(getGalleryPhotos());
             // Runs after addAll so that the empty check sees the items just loaded.
             checkImageStatus();
          
          }
        });
        // Nothing is posted to this thread's own looper, so it quits at once: loop() returns and
        // the thread ends.
        Looper.myLooper().quit();
        Looper.loop();
      }
    }
    .start();
  }

  private void checkImageStatus()
  {
    // Shows the no-media image when the adapter holds no items; otherwise hides it with GONE,
    // which also frees its layout space.
    if (this.adapter.isEmpty())
      this.imgNoMedia.setVisibility(View.VISIBLE);
    else
      this.imgNoMedia.setVisibility(View.GONE);
  }

  private ArrayList<CustomGallery> getGalleryPhotos()
  {
    // Returns an empty list when the folder is missing, is not a directory or cannot be listed; an
    // outer exception is printed, and whatever was collected so far is still returned.
    ArrayList<CustomGallery> galleryList = new ArrayList<CustomGallery>();
    try
    {
      if (isSdPresent())
        this._location = (this.extStorageDirectory + this.newFolder);
      else
        this._location = (getFilesDir() + this.newFolder);
      // Example: with storage mounted and a Pictures path P, _location is P + "/WriteText/", and a
      // file card.png becomes P/WriteText/card.png.
      File folder = new File(this._location);
      if (folder.isDirectory())
      {
        // list returns every name in the folder, subfolders included, with no filtering by type,
        // and returns null on an I/O error.
        this.imageFileList = folder.list();
        if (this.imageFileList != null)
          for (int i = 0; i < this.imageFileList.length; i++)
          {
            try
            {
              CustomGallery item = new CustomGallery();
              item.sdcardPath = (this._location + this.imageFileList[i]);
              galleryList.add(item);
            }
            catch (Exception e)
            {
            }
          }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    // Reverses the order that list returned: names a, b, c come out as c, b, a.
    Collections.reverse(galleryList);
    return galleryList;
  }

  public static boolean isSdPresent()
  {
    // Read-only storage reports a different state and falls back to the app files directory.
    return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
  }

  public void onBackPressed()
  {
    super.onBackPressed();
  }

  /**
   * grantResults can be empty when a request is interrupted, hence the length check.
   */
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
  {
    // The default label comes first but is taken only when no case matches, so its position does
    // not change behavior.
    switch (requestCode)
    {
	    default:
	      break;
	    case OVERLAY_PERMISSION_REQ_CODE:
	      // Overlay access is read from Settings.canDrawOverlays instead of grantResults; below
	      // Marshmallow the check is skipped and no toast is shown.
	      if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && (!Settings.canDrawOverlays(this)))
	        Toast.makeText(this, "SYSTEM_ALERT_WINDOW Permission Denied ", Toast.LENGTH_LONG).show();
	      break;
			case RECORD_PERMISSION_REQUEST_CODE:
			      // Each request method asks for one permission, so only grantResults[0] is
			      // examined.
			      if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED))
			        Toast.makeText(this, "Permission Granted", Toast.LENGTH_LONG).show();
			      else
			        Toast.makeText(this, "Permission Denied By User, you are not Allowed to use this feature", Toast.LENGTH_LONG).show();
			      break;
	    case EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE:
	      if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED))
	        Toast.makeText(this, "Permission Granted", Toast.LENGTH_LONG).show();
	      else
	        Toast.makeText(this, "Permission Denied By User, you are not Allowed to use this feature", Toast.LENGTH_LONG).show();
	      break;
	    case CAMERA_PERMISSION_REQUEST_CODE:
	      if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED))
	        Toast.makeText(this, "Permission Granted", Toast.LENGTH_LONG).show();
	      else
	        Toast.makeText(this, "Permission Denied By User, you are not Allowed to use this feature", Toast.LENGTH_LONG).show();
	      break;
	    case SYSTEM_ALERT_WINDOW_PERMISSION_REQUEST_CODE:
	      if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED))
	        Toast.makeText(this, "Permission Granted", Toast.LENGTH_LONG).show();
	      else
	        Toast.makeText(this, "Permission Denied By User, you are not Allowed to use this feature", Toast.LENGTH_LONG).show();
	      break;
	    case GET_TASKS_PERMISSION_REQUEST_CODE:
	      if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED))
	        Toast.makeText(this, "Permission Granted", Toast.LENGTH_LONG).show();
	      else
	        Toast.makeText(this, "Permission Denied By User, you are not Allowed to use this feature", Toast.LENGTH_LONG).show();
	      break;
	  }
    
  }

  /**
   * Non-static inner class holding the activity it checks and requests for; each check returns
   * true only when the result equals PERMISSION_GRANTED.
   */
  public class MarshMallowPermission
  {

    Activity activity;

    public MarshMallowPermission(Activity activity)
    {
      this.activity = activity;
    }

    public boolean checkPermissionToGetTasks()
    {
      // Manifest here is the platform android.Manifest imported above, not the app's own Manifest
      // class.
      int result = ContextCompat.checkSelfPermission(this.activity, Manifest.permission.GET_TASKS);

      if (result != PackageManager.PERMISSION_GRANTED)
      {
        return false;
      }
      return true;
    }

    public boolean checkPermissionForSysAlertWindow()
    {
      int result = ContextCompat.checkSelfPermission(this.activity, Manifest.permission.SYSTEM_ALERT_WINDOW);

      if (result != PackageManager.PERMISSION_GRANTED)
      {
        return false;
      }
      return true;
    }

    public boolean checkPermissionForRecord()
    {
      int result = ContextCompat.checkSelfPermission(this.activity, Manifest.permission.RECORD_AUDIO);

      if (result != PackageManager.PERMISSION_GRANTED)
      {
        return false;
      }
      return true;
    }

    public boolean checkPermissionForExternalStorage()
    {
      int result = ContextCompat.checkSelfPermission(this.activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

      if (result != PackageManager.PERMISSION_GRANTED)
      {
        return false;
      }
      return true;
    }

    public boolean checkPermissionForCamera()
    {
      int result = ContextCompat.checkSelfPermission(this.activity, Manifest.permission.CAMERA);

      if (result != PackageManager.PERMISSION_GRANTED)
      {
        return false;
      }
      return true;
    }

    public void requestPermissionForSysAlertWindow()
    {
      // When the system says a rationale is due, only a toast appears and no request is made; the
      // dialog appears only when no rationale is due, as on a first ask.
      if (ActivityCompat.shouldShowRequestPermissionRationale(this.activity, Manifest.permission.SYSTEM_ALERT_WINDOW))
      {
        Toast.makeText(this.activity, "SYSTEM ALERT WINDOW permission needed to draw lock over other apps. Please allow in App Settings for additional functionality.", Toast.LENGTH_LONG).show();
        return;
      }

      // The code passed here is the one that onRequestPermissionsResult matches to choose its
      // toast.
      ActivityCompat.requestPermissions(this.activity, new String[] { Manifest.permission.SYSTEM_ALERT_WINDOW}, SYSTEM_ALERT_WINDOW_PERMISSION_REQUEST_CODE);
    }

    public void requestPermissionToGetTasks()
    {
      // Same rationale-or-request pattern, with code 5 matched by the GET_TASKS case.
      if (ActivityCompat.shouldShowRequestPermissionRationale(this.activity, Manifest.permission.GET_TASKS))
      {
        Toast.makeText(this.activity, "GET TASKS permission needed to know about Tasks. Please allow in App Settings for additional functionality.", Toast.LENGTH_LONG).show();
        return;
      }

      ActivityCompat.requestPermissions(this.activity, new String[] { Manifest.permission.GET_TASKS}, GET_TASKS_PERMISSION_REQUEST_CODE);
    }

    public void requestPermissionForRecord()
    {
      // Same pattern; code 1 is matched by the RECORD case.
      if (ActivityCompat.shouldShowRequestPermissionRationale(this.activity, Manifest.permission.RECORD_AUDIO))
      {
        Toast.makeText(this.activity, "Microphone permission needed for recording. Please allow in App Settings for additional functionality.", Toast.LENGTH_LONG).show();
        return;
      }

      ActivityCompat.requestPermissions(this.activity, new String[] { Manifest.permission.RECORD_AUDIO}, RECORD_PERMISSION_REQUEST_CODE);
    }

    public void requestPermissionForExternalStorage()
    {
      // This is the request onCreate makes: a due rationale gives a toast and an early return,
      // otherwise the WRITE_EXTERNAL_STORAGE dialog opens with code 2.
      if (ActivityCompat.shouldShowRequestPermissionRationale(this.activity, Manifest.permission.WRITE_EXTERNAL_STORAGE))
      {
        Toast.makeText(this.activity, "External Storage permission needed. Please allow in App Settings for additional functionality.", Toast.LENGTH_LONG).show();
        return;
      }

      ActivityCompat.requestPermissions(this.activity, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE}, EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE);
    }

    public void requestPermissionForCamera()
    {
      // Same pattern; code 3 is matched by the CAMERA case.
      if (ActivityCompat.shouldShowRequestPermissionRationale(this.activity, Manifest.permission.CAMERA))
      {
        Toast.makeText(this.activity, "Camera permission needed. Please allow in App Settings for additional functionality.", Toast.LENGTH_LONG).show();
        return;
      }

      ActivityCompat.requestPermissions(this.activity, new String[] { Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST_CODE);
    }
  }
}
