/*
 * Receives the item of a row whose registered child view was clicked.
 */
package com.brivitor.framework.adapter.base;

public abstract interface ItemClickCallback
{
  public abstract void onItemClicked(Object item);
}
