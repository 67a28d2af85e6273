package com.dalmero.name.maker.dehbahi;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.dalmero.name.maker.dehbahi.gallary.SelfiesGallery;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Blank canvas: Save draws the typed text on a plain picture and writes it as a new PNG file in
 * the WriteText folder that SelfiesGallery lists.
 */
public class EmpityCanvas extends Activity
{
  EditText text;

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.empity_canvas);
    this.text = findViewById(R.id.text);
    findViewById(R.id.save).setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        save(text.getText().toString());
      }
    });
  }

  private void save(String words)
  {
    if (words.trim().length() == 0)
    {
      Toast.makeText(this, "Please type a text first", Toast.LENGTH_LONG).show();
      return;
    }
    // The same folder rule as SelfiesGallery.getGalleryPhotos.
    String location;
    if (SelfiesGallery.isSdPresent())
      location = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + "/WriteText/";
    else
      location = getFilesDir() + "/WriteText/";
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setColor(Color.BLACK);
    paint.setTextSize(48);
    Bitmap bitmap = Bitmap.createBitmap((int) paint.measureText(words) + 40, 100, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    canvas.drawColor(Color.WHITE);
    canvas.drawText(words, 20, 65, paint);
    try
    {
      File folder = new File(location);
      folder.mkdirs();
      // createTempFile makes a new file with a name no other file has, so no save overwrites another.
      File file = File.createTempFile("text_", ".png", folder);
      FileOutputStream out = new FileOutputStream(file);
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
      out.close();
      Toast.makeText(this, "Saved to " + file.getPath(), Toast.LENGTH_LONG).show();
    }
    catch (Exception e)
    {
      Toast.makeText(this, "Could not save the picture", Toast.LENGTH_LONG).show();
    }
  }
}
