package com.ralranor.awt.image;

import java.awt.image.IndexColorModel;

/**
 * First 216 colors of HTML 2D palette. This color model is very useful 
 * when using MemoryImageSource from pixel data to create images 
 * to display with a low display configuration (8-bit). 
 * To make image faster to display, pixel data should have the right 
 * color model instead of being accessed by Components.
 *  
 */ 
public class Web216ColorModel extends IndexColorModel {
  private static int NCOLORS = 217;
  private static int TRANSPARENT = NCOLORS - 1;
  private static byte[] PAL_RED = new byte[NCOLORS];
  private static byte[] PAL_GREEN = new byte[NCOLORS];
  private static byte[] PAL_BLUE = new byte[NCOLORS];

  static {
    // Init palette color arrays
    int    i = 0;
    int[] rgb = new int[]{0, 51, 102, 153, 204, 255};
    
    for (int r = 0; r < 6; r++) {
      for (int g = 0; g < 6; g++) {
        for (int b = 0; b < 6; b++) {
          PAL_RED[i]   = (byte) rgb[r];
          PAL_GREEN[i] = (byte) rgb[g];
          PAL_BLUE[i]  = (byte) rgb[b];
          i++;
        }
      }
    }
  }
  
  /**
   * Creates a color model using the 216 colors 
   * set by HTML 2D palette.  
   */
  public Web216ColorModel() {
    super(8, NCOLORS, PAL_RED, PAL_GREEN, PAL_BLUE, TRANSPARENT);
  }
}
