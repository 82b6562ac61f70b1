package com.ralranor.filter;

import java.awt.image.RGBImageFilter;

/**
 * A filter used to reduce an image to contain only colors
 * used in HTML 2D palette, for example to display this image with a low display 
 * configuration.
 *
 */
public class Web216ColorsFilter extends RGBImageFilter {
  
  /**
   * Creates a filter able to filter images with an 
   * IndexColorModel. 
   */
  public Web216ColorsFilter() {
    canFilterIndexColorModel = true;
  }
  
  /**
   * Returns the given color with each red, green and blue value replaced by
   * the closest value used by HTML 2D palette.   
   */
  public int filterRGB(int x, int y, int rgb) {
    int a  = rgb & 0xFF000000;         // alpha 
    int r  = (rgb & 0xFF0000) >>> 16;  // red
    int g  = (rgb & 0xFF00) >>> 8;     // green
    int b  = (rgb & 0xFF);             // blue 
    int r1 = (r / 51) * 51 + 51 * ((r % 51 > 25) ?  1 : 0);
    int g1 = (g / 51) * 51 + 51 * ((g % 51 > 25) ?  1 : 0);
    int b1 = (b / 51) * 51 + 51 * ((b % 51 > 25) ?  1 : 0);
    return (a | (r1 << 16) | (g1 << 8) | b1);     
  }
}
