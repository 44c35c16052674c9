/*
 * Takes a bit grid, reads its version and level and the blocks from it, runs each block's values
 * through a_4, and joins the first data bytes of every block into one array that goes to d.a
 * together with the version, level and hints. A failure reported by a_4 is rethrown as d_2.
 */
package com.google.a.e.a;

import com.google.a.a.b_2;
import com.google.a.d_2;

import java.util.Hashtable;

public final class e
{
  private final com.google.a.a.b.c a_4 = new com.google.a.a.b.c(com.google.a.a.b.a.a);
  
  private void a(byte[] blockBytes, int dataCount)
    throws d_2
  {
    // Bytes are signed in Java, so masking with 0xFF maps them to 0 through 255; for example the
    // byte -1 becomes 255.
    int length = blockBytes.length;
    int[] values = new int[length];
    for (int j = 0; j < length; j++) {
      values[j] = (0xFF & blockBytes[j]);
    }
    // The values after the first dataCount positions are counted and passed to a_4 as its second
    // argument.
    int errorCount = blockBytes.length - dataCount;
    try
    {
      this.a_4.a(values, errorCount);
    }
    catch (com.google.a.a.b.d ex)
    {
      throw d_2.a();
    }
    // Only the first dataCount values are copied back into the block; the trailing positions of
    // blockBytes keep their old bytes.
    for (int m = 0; m < dataCount; m++) {
      blockBytes[m] = ((byte)values[m]);
    }
  }
  
  public com.google.a.a.g a(b_2 bits, Hashtable hints)
    throws d_2, com.google.a.g
  {
    a parser = new a(bits);
    i version = parser.b();
    f level = parser.a().a();
    b[] blocks = b.a(parser.c(), version, level);
    // Only data counts are summed, so resultBytes holds data bytes alone; blocks with 3 and 4 data
    // bytes give a 7-byte array.
    int totalBytes = 0;
    for (int j = 0; j < blocks.length; j++) {
      totalBytes += blocks[j].a();
    }
    byte[] resultBytes = new byte[totalBytes];
    int offset = 0;
    for (int m = 0; m < blocks.length; m++)
    {
      b block = blocks[m];
      byte[] blockBytes = block.b();
      int dataCount = block.a();
      a(blockBytes, dataCount);
      for (int n = 0; n < dataCount; n++)
      {
        resultBytes[offset] = blockBytes[n];
        offset++;
      }
    }
    return d.a(resultBytes, version, level, hints);
  }
}
