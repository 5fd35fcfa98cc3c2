package com.quarelia.util;

import com.quarelia.ByteSupplier;
import com.quarelia.RuntimeEnv;
import com.quarelia.Settings3;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

import java.io.IOException;
import java.io.InputStream;

public class StreamReader {
  public static byte[] readBytes(ByteSupplier<byte[]> supplier, int expectedLength) {
    final boolean safeMode = ArrayUtils2.isFlagClear();
    
    try {
      if(!Settings3.directRead)
        return ArrayUtils2.copyOf(supplier.get(), expectedLength);
      
      final int realLength = supplier.get().length;
      
      final long reserve = realLength + 100L;
      
      boolean ok = realLength < 1000000 && safeMode ? true : JvmMemory.canAllocateAfterGc(reserve, true, true);
      
      OutOfMemoryError memoryFail = null;
      
      try {
      	if(ok) {
      		return ArrayUtils2.copyOf(supplier.get(), expectedLength);
      	}
      	else {
      		System.err.println(STRINGS[8] + realLength + STRINGS[7] + expectedLength + "");
      	}
      }
      catch (OutOfMemoryError err) {
	      memoryFail = err;
      	
	      System.err.println(STRINGS[6] + realLength + STRINGS[0] + expectedLength + "");
      	MemoryDiagnostics.printMemoryReport();
      	System.err.println(MemoryBudget.create());
      }
      
      Resource loader = null;
      try {
        
        loader = ResourceLoader2.create(STRINGS[3], reserve + 30240L);
        
        loader.write(supplier.get());
        System.gc();
        
        final long desiredFreeMemory = RuntimeEnv.getVmMemoryLimit() + supplier.get().length;

        supplier.release();

        for(int count = 0; count < 10; count++) {
        	System.gc();

        	if(RuntimeEnv.getVmMemoryLimit() >= desiredFreeMemory) break;
        	
          ThreadUtil.sleepFor(100L);
	        
	        if(!safeMode) break;
        }
        
      	byte[] bytes = new byte[expectedLength];
        InputStream in = loader.openStream((TaskNode) null);
        try {
          int i = 0;
        	do {
            if(i >= expectedLength) return bytes;
            
            final int data = in.read();
            
            if(data < 0) {
            	if(i < realLength) throw new IOException(STRINGS[1]);
            	return bytes;
            }
            
            bytes[i] = (byte)data;
            i++;
          } while(safeMode);
        }
        finally {
          try {
            in.close();
          }
          catch (Throwable err) {
            ErrorReporter3.printAndReport(err);
          }
        }
        return bytes;
      }
      catch (IOException err) {
      	System.err.println(STRINGS[2]);
        err.printStackTrace();
        
        if(memoryFail != null)
	        throw memoryFail;
        else
        	throw new OutOfMemoryError(STRINGS[5]);
      }
      catch (OutOfMemoryError err) {
        System.err.println(STRINGS[4]);
        throw err;
      }
      finally {
        try {
          if (loader != null) loader.dispose();
        }
        catch (Throwable err) {
          ErrorReporter3.printAndReport(err);
        }
      }
    }
    catch (Throwable err) {
    	throw sneakyThrow(err);
    }
  }

  // rethrows any throwable without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

	// ////////
  private static final String[] STRINGS;

  // decodes the packed message strings
  static {
    String[] decoded = new String[9];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char partLength = '\u0004';
    int key = 42;
    boolean lastPart = false;
    int pos = -1;
    if (packed.isEmpty()) STRINGS = decoded; else while (true) {
      pos++;
      char[] chars = packed.substring(pos, pos + partLength).toCharArray();
      int j = 0;
      do {
        int mask;
        switch (j % 7) {
          case 0:
            mask = 47;
            break;
          case 1:
            mask = 83;
            break;
          case 2:
            mask = 33;
            break;
          case 3:
            mask = 44;
            break;
          case 4:
            mask = 62;
            break;
          case 5:
            mask = 106;
            break;
          default:
            mask = 82;
            break;
        }
        chars[j] = (char) (chars[j] ^ (key ^ mask));
        j++;
      } while (j < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((pos += partLength) < packedLength) {
        partLength = packed.charAt(pos);
        continue;
      }
      if (lastPart) {
        STRINGS = decoded;
        break;
      }
      packed = "";
      packedLength = "".length();
      partLength = '\u0004';
      pos = -1;
      key = 40;
      lastPart = true;
    }
  }

}
