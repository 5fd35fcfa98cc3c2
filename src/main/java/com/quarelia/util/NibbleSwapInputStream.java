/*
 * Wraps an input stream and returns each byte with its high and low four bits swapped.
 */
package com.quarelia.util;

import com.quarelia.bean.Bean;

import java.io.IOException;
import java.io.InputStream;

public class NibbleSwapInputStream extends InputStream {

  private InputStream in;

  public NibbleSwapInputStream( InputStream in ) throws IOException{
    this.in = in;
  }

  @Override
  public int read() throws IOException{
    final int[] sharedInts = IntArrayHolder.getSharedInts();
    int b = in.read();
    // end of stream stays -1
    if( b != -1 ) b = ((((b & 0xf)) << 4) + ((b & 0xf0) >> 4));
    if( Bean.getRegistryInstance() == null ) {
      IntArrayHolder.setSharedInts( new int[2] );
    }
    return b;
  }

  @Override
  public void close() throws IOException{
    in.close();
  }

}
