/*
 * Holds the rows for the saved-pictures grid and builds each cell on demand. getView inflates or
 * reuses a cell, keeps the cell's selection-mark view in its tag, loads the picture from the
 * item's path through the ImageLoader, and sets the mark from the item and the pick mode. addAll
 * swaps in a new list and redraws the grid. changeSelection flips one item and updates the mark of
 * a cell that getView built.
 */
package com.dalmero.name.maker.dehbahi.gallary;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dalmero.name.maker.dehbahi.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Grid cells of saved pictures. Each cell shows its file through the ImageLoader; in multiple-pick
 * mode a mark shows on the selected cells.
 */
public class MyGalleryAdapter extends BaseAdapter
{
  /**
   * Starts empty, so getCount is 0 until the first addAll.
   */
  private ArrayList<CustomGallery> data = new ArrayList<CustomGallery>();
  private LayoutInflater inflater;
  private ImageLoader imageLoader;
  /**
   * False by default, so no mark shows until setMultiplePick(true).
   */
  private boolean isActionMultiplePick;

  public MyGalleryAdapter(Activity activity, ImageLoader imageLoader)
  {
    this.inflater = activity.getLayoutInflater();
    this.imageLoader = imageLoader;
  }

  public int getCount()
  {
    return data.size();
  }

  public CustomGallery getItem(int position)
  {
    return data.get(position);
  }

  public long getItemId(int position)
  {
    // The id is just the position, so it does not follow an item across a reload.
    return position;
  }

  public void setMultiplePick(boolean isMultiplePick)
  {
    this.isActionMultiplePick = isMultiplePick;
  }

  /**
   * Replaces the list, so a reload shows each file once.
   */
  public void addAll(ArrayList<CustomGallery> files)
  {
    // Clearing first is what keeps a second load from doubling the rows.
    data.clear();
    data.addAll(files);
    notifyDataSetChanged();
  }

  public void changeSelection(View v, int position)
  {
    CustomGallery item = data.get(position);
    // The flag flips even when multiple pick is off; the mark then stays hidden, but the choice is
    // kept.
    item.isSelected = !item.isSelected;
    // v must be a cell from getView, because only those carry the mark view in their tag.
    showMark((View) v.getTag(), item);
  }

  private void showMark(View mark, CustomGallery item)
  {
    mark.setVisibility(isActionMultiplePick && item.isSelected ? View.VISIBLE : View.GONE);
  }

  public View getView(int position, View convertView, ViewGroup parent)
  {
    if (convertView == null)
    {
      convertView = inflater.inflate(R.layout.gallery_item, parent, false);
      // Storing the mark in the tag lets reused cells skip the findViewById lookup.
      convertView.setTag(convertView.findViewById(R.id.imgQueueMultiSelected));
    }
    CustomGallery item = data.get(position);
    imageLoader.displayImage("file://" + item.sdcardPath, convertView.findViewById(R.id.imgQueue));
    // A reused cell may still show the previous item's mark, so it is set again on every call.
    showMark((View) convertView.getTag(), item);
    return convertView;
  }
}
