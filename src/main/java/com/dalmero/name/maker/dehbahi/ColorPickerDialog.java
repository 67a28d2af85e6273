package com.dalmero.name.maker.dehbahi;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

public class ColorPickerDialog
{
  /**
   * Shows the saved picture named by the extra ImgUrl. Delete removes the file, sets deleted so
   * the gallery reloads its list once, and closes.
   */
  public static class SingleSelfieView extends Activity
  {
    public static boolean deleted = false;

    protected void onCreate(Bundle savedInstanceState)
    {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.single_selfie);
      final String imgUrl = getIntent().getStringExtra("ImgUrl");
      ((ImageView) findViewById(R.id.imgSelfie)).setImageBitmap(BitmapFactory.decodeFile(imgUrl));
      findViewById(R.id.delete).setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View v)
        {
          new File(imgUrl).delete();
          deleted = true;
          finish();
        }
      });
    }
  }
}
