/*
 * Turns an image into a result by one of two routes. When hints contain e_2.b, the static a
 * samples a square grid straight from the image and no points are reported; otherwise c locates
 * the code and supplies both the grid and its points. Either grid is decoded by the shared e, and
 * the result n gets the decoded text, bytes and points, plus the o.c and o.d entries when the
 * decoder returns them.
 */
package com.google.a.e;

import com.google.a.a.b_2;
import com.google.a.a.i;
import com.google.a.c_2;
import com.google.a.d_2;
import com.google.a.e.a.e;
import com.google.a.e.b.c;
import com.google.a.e_2;
import com.google.a.g;
import com.google.a.k;
import com.google.a.l;
import com.google.a.n;
import com.google.a.o;
import com.google.a.p;

import java.util.Hashtable;

public class a_2
  implements l
{
  /**
   * One shared empty array serves as the points for every result taken on the direct-sampling
   * route.
   */
  private static final p[] a = new p[0];
  private final e b = new e();
  
  // Reads the modules of an unrotated, unskewed code directly from the image
  public static b_2 a(b_2 image)
    throws k
  {
    // Stays 1 when a module is one pixel wide; otherwise it becomes half the module size.
    int offset = 1;
    int height = image.c();
    int width = image.b();
    int minDimension = Math.min(height, width);
    int[] leftTopBlack = image.a();
    if (leftTopBlack == null) {
      throw k.a();
    }
    int x = leftTopBlack[0];
    int y = leftTopBlack[1];
    // follow the diagonal from the top-left corner while it stays black
    for (; (x < minDimension) && (y < minDimension) && (image.a(x, y)); x++, y++) {}
    // Reaching minDimension means the black diagonal ran to the image edge, so no grid can be
    // measured.
    if ((x == minDimension) || (y == minDimension)) {
      throw k.a();
    }
    // The length of the black diagonal run gives the module size; for example a run from x 10 that
    // stops at 13 gives 3.
    int moduleSize = x - leftTopBlack[0];
    if (moduleSize == 0) {
      throw k.a();
    }
    int right;
    // Scans row y leftwards from the right edge to the last black pixel.
    for (right = width - 1; (right > x) && (!image.a(right, y)); right--) {}
    if (right <= x) {
      throw k.a();
    }
    right++;
    // The span must hold a whole number of modules; with x 13 and a black pixel found at 42, right
    // becomes 43, and 30 divides by 3 to give a dimension of 11.
    if ((right - x) % moduleSize != 0) {
      throw k.a();
    }
    int dimension = (right - x) / moduleSize + 1;
    if (moduleSize != 1) {
      // For a module size of 3 the offset is 1, so sampling starts at left 12 and top y minus 1.
      offset = moduleSize >> 1;
    }
    int left = x - offset;
    int top = y - offset;
    // Rejects the grid if its last sample row or column would fall outside the image.
    if (((dimension - 1) * moduleSize + left >= width) || ((dimension - 1) * moduleSize + top >= height)) {
      throw k.a();
    }
    b_2 bits = new b_2(dimension);
    for (int row = 0; row < dimension; row++)
    {
      int rowY = top + row * moduleSize;
      for (int column = 0; column < dimension; column++) {
        if (image.a(column * moduleSize + left, rowY)) {
          bits.b(column, row);
        }
      }
    }
    return bits;
  }
  
  @Override
  public n a(c_2 image, Hashtable hints)
    throws d_2, g, k
  {
    com.google.a.a.g decoderResult;
    p[] points;
    // With hints absent or lacking e_2.b, the detector route is taken.
    if ((hints != null) && (hints.containsKey(e_2.b)))
    {
      b_2 bits = a(image.c());
      decoderResult = this.b.a(bits, hints);
      points = a;
    }
    else
    {
      i detectorResult = new c(image.c()).a(hints);
      decoderResult = this.b.a(detectorResult.a(), hints);
      points = detectorResult.b();
    }
    n result = new n(decoderResult.b(), decoderResult.a(), points, com.google.a.a_2.a);
    // The optional decoder values are added only when present, so results without them carry no
    // such entries.
    if (decoderResult.c() != null) {
      result.a(o.c, decoderResult.c());
    }
    if (decoderResult.d() != null) {
      result.a(o.d, decoderResult.d().toString());
    }
    return result;
  }
  
  @Override
  public void a() {}
}
