/*
 * Holds one mutable static count, initialised to 5.
 */
package com.brivitor.framework.view.room;

public final class RoomConstants {
   public static int defaultCount = 5;

}
