/*
 * One grid entry: an image's full file path plus a selection flag.
 */
package com.dalmero.name.maker.dehbahi.gallary;

public class CustomGallery
{
  public boolean isSelected = false;
  public String sdcardPath;
}
