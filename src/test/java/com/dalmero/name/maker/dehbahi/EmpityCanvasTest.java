/*
 * Drives the blank canvas from the start screen, as a user would. Two saves of typed words must
 * each write one PNG file with drawn text, and a save of empty text must only show the prompt. The
 * gallery, opened afterwards, must then list exactly the two saved paths.
 */
package com.dalmero.name.maker.dehbahi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.widget.EditText;

import com.dalmero.name.maker.dehbahi.gallary.SelfiesGalleryTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Native graphics makes drawText put real pixels in the bitmap and lets BitmapFactory decode the
 * files, which hasInk relies on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EmpityCanvasTest
{
  @Test
  public void saveWritesOnePictureEachAndTheGalleryListsThem() throws Exception
  {
    StartActivity start = Screens.launch();
    start.findViewById(R.id.startnew).performClick();
    EmpityCanvas canvas = (EmpityCanvas) Screens.follow(start);
    EditText text = (EditText) canvas.findViewById(R.id.text);
    for (String words : new String[] { "Hello", "World" })
    {
      text.setText(words);
      canvas.findViewById(R.id.save).performClick();
      assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Saved to "));
    }
    // Empty text shows the prompt toast and writes nothing, so the folder should still hold just
    // the two pictures.
    text.setText("");
    canvas.findViewById(R.id.save).performClick();
    assertEquals("Please type a text first", ShadowToast.getTextOfLatestToast());
    File[] saved = SelfiesGalleryTest.folder().listFiles();
    assertEquals(2, saved.length);
    ArrayList<String> paths = new ArrayList<String>();
    for (File file : saved)
    {
      assertTrue(file.getName().endsWith(".png"));
      assertTrue(hasInk(BitmapFactory.decodeFile(file.getPath())));
      paths.add(file.getPath());
    }
    // Reads the gallery's adapter after its first fill has run, so the list matches what
    // SelfiesGallery found in the folder.
    ArrayList<String> listed = SelfiesGalleryTest.listed(SelfiesGalleryTest.openGallery(start).get());
    // Both lists are sorted because the gallery's order need not match the order listFiles
    // returns.
    Collections.sort(paths);
    Collections.sort(listed);
    assertEquals(paths, listed);
  }

  /** True when the picture holds a pixel that is not the white ground: the drawn text. */
  private static boolean hasInk(Bitmap picture)
  {
    // Scans column by column and stops at the first non-white pixel, so a picture with text
    // returns early.
    for (int x = 0; x < picture.getWidth(); x++)
      for (int y = 0; y < picture.getHeight(); y++)
        if (picture.getPixel(x, y) != Color.WHITE)
          return true;
    return false;
  }
}
