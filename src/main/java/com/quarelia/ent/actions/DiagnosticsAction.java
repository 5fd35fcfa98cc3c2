package com.quarelia.ent.actions;

import com.quarelia.Settings3;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.BeanInfo;
import com.quarelia.bean.BeanMarker;
import com.quarelia.bean.EditorAccessory;
import com.quarelia.util.AppContext3;
import com.quarelia.util.CacheSupport;
import com.quarelia.util.DateFormats2;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.SizeAndTimeFormatter;
import com.quarelia.util.HeapDumper;
import com.quarelia.util.MessageFormatter;
import com.quarelia.util.SoftRefCache;
import com.quarelia.util.LocalHost;
import com.quarelia.util.res.ResourceFileUtils;

import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

public class DiagnosticsAction extends Action {
  public String saveMemoryDumpTo;



  public EditorAccessory createEditorAccessory_saveMemoryDumpTo() {
    EditorAccessory accessory = EditorAccessory.createRequired();
    accessory.tooltip = MessageFormatter.getMessage(strings[18]);
    return accessory; 
  }


  public static final String BEAN_OBJECT_CLASS_DESCRIPTION;



  @Override
  protected String getTitle() {
    return MessageFormatter.getMessage(strings[15]);
  }

  
  public DiagnosticsAction() {
    super();

    this.clearObjectCacheFirst = this.clearSoftReferencesFirst = this.garbageCollectFirst = true;
    this.saveMemoryDumpTo= null;

  }


  /** Optionally frees memory first, then prints memory and cache statistics to the report. */
  @Override
  public void execute(PrintWriter out, PrintWriter report) throws Exception {
    int result = ActionManager.apiPath();

    if (clearSoftReferencesFirst){
      report.println(strings[6]);

      try {
        int numberOfObjects = SoftRefCache.demoteAll();
        report.println(numberOfObjects + strings[26]);
        if (!Settings3.current.isPersistent()){
          report.println(strings[7]);
        }
      } catch (Exception e) {
        throw toException(e) ;
      }
    }

    if (this.clearObjectCacheFirst) {
      report.println(strings[19]);
      int inMemory = CacheSupport.instance.evictAll(false);
      report.println(inMemory + strings[22]);
    }

    if (garbageCollectFirst) {

      report.println(strings[27]);

      try{
        /*  run gc() before finalization to eliminate the need to rely on two (or more) gc() calls to run finalization.
         */
        for (int iterations = 0;iterations < 4;iterations++){
          System.gc();           
          Thread.sleep(400);
          Runtime.getRuntime().runFinalization();           
          Thread.sleep(100);
          if (result == 0) break; 
        }
      }
      catch (Exception e) {
        ErrorReporter3.reportWithCaller(e);
        e.printStackTrace(report);
      }
    }

    if (saveMemoryDumpTo != null){ 
      try {
        report.println();
        report.println(strings[9]);
        String dateStr =DateFormats2.now();
        String hostStr = LocalHost.getHostName();
        String memoryDumpFileName = strings[13] + dateStr + strings[0] + hostStr + strings[12];
    
        HeapDumper.dumpHeap(saveMemoryDumpTo + ""+ memoryDumpFileName);

        report.println(strings[10] + saveMemoryDumpTo + strings[20] + memoryDumpFileName + "");
      } catch (InvocationTargetException ite) {
        report.println(strings[5]);
        report.println(strings[3] + saveMemoryDumpTo + strings[4]);
      } catch (Exception e) {
        ErrorReporter3.reportWithCaller(e);
        e.printStackTrace(report);
      }
      finally {
        report.println();
      }
    }

    Runtime rt = Runtime.getRuntime();
    long totalMemory = rt.totalMemory();
    long freeMemory = rt.freeMemory();

    report.println(strings[1]);
    String s;
    s=SizeAndTimeFormatter.getCurrent().formatBytes(totalMemory - freeMemory);
    report.println(strings[24] + s);
    s=SizeAndTimeFormatter.getCurrent().formatBytes(totalMemory);
    report.println(strings[11] + s);
    s=SizeAndTimeFormatter.getCurrent().formatBytes(rt.maxMemory());
    report.println(strings[16] + s);
    s= SizeAndTimeFormatter.getCurrent().formatBytes(rt.maxMemory()-totalMemory+freeMemory);
    report.println(strings[2] + s);

    //add statistics for number of cached objects

    //get the number of objects in mem:

    int inMemObjects =CacheSupport.instance.countCachedInMemory();

    s=SizeAndTimeFormatter.getCurrent().getAltPlainFormat().format(inMemObjects);

    //get the number of running processes:
    int runningProcess = AppContext3.current.getActiveCount();
    int queuedProcess = AppContext3.current.getQueuedCount();

    s = s+strings[28]+runningProcess+""+queuedProcess+strings[17];  
    report.println(strings[23] + s);

    int aliveCount = SoftRefCache.countAlive();
    s = SizeAndTimeFormatter.getCurrent().getAltPlainFormat().format(aliveCount);
    if (!Settings3.current.isPersistent()){
      s += strings[25];
    }
    try {
      report.println(strings[21] + s);
      if (BeanInfo.getRegistryInstance() == null){
        result += 1;
        ActionManager.apiPath(result);
      }
    } catch (Exception e) {
      throw toException(e);
    } 

  }

  @Override
  public void addDefaultActions(List<Action> actions) throws IOException {
    DiagnosticsAction fa;
    //create initial list
    fa = new DiagnosticsAction();
    fa.clearObjectCacheFirst = true;
    fa.clearSoftReferencesFirst = fa.clearSoftReferencesFirst = true;

    String p;
    p = ResourceFileUtils.getTempDir().getCanonicalPath()+ "";
    fa.saveMemoryDumpTo= p; 
    actions.add(fa);
  }

  //######################### BEAN-like code ###############################

  @Override
  @BeanMarker
  public boolean equalsWithFilter(BeanInfo o, BeanFilter filterForNested) {
    if (!super.equalsWithFilter(o, filterForNested)) return false;

    DiagnosticsAction other = (DiagnosticsAction) o;
    if (clearSoftReferencesFirst != other.clearSoftReferencesFirst) return false;
    if (clearObjectCacheFirst != other.clearObjectCacheFirst) return false;
    if (garbageCollectFirst != other.garbageCollectFirst) return false;
    if ((this.saveMemoryDumpTo != other.saveMemoryDumpTo) && ((this.saveMemoryDumpTo == null) 
        || (other.saveMemoryDumpTo == null) || !this.saveMemoryDumpTo.equals(other.saveMemoryDumpTo))) return false;

    return true;
  }

  @Override
  @BeanMarker
  public boolean isEquivalentTo(BeanInfo o) {
    if (!super.isEquivalentTo(o)) return false;

    DiagnosticsAction other = (DiagnosticsAction) o;
    if (clearSoftReferencesFirst != other.clearSoftReferencesFirst) return false;
    if (clearObjectCacheFirst != other.clearObjectCacheFirst) return false;
    if (garbageCollectFirst != other.garbageCollectFirst) return false;
    if ((this.saveMemoryDumpTo != other.saveMemoryDumpTo) && ((this.saveMemoryDumpTo == null) 
        || (other.saveMemoryDumpTo == null) || !this.saveMemoryDumpTo.equals(other.saveMemoryDumpTo))) return false;

    return true;
  }

  @Override
  @BeanMarker
  public int hashCode() {
    int hashCode = super.hashCode();
    hashCode = 31*hashCode + (clearSoftReferencesFirst ? 1231 : 1237);
    hashCode = 31*hashCode + (clearObjectCacheFirst ? 1231 : 1237);
    hashCode = 31*hashCode + (garbageCollectFirst ? 1231 : 1237);
    hashCode = 31*hashCode + (saveMemoryDumpTo == null ? 0 : saveMemoryDumpTo.hashCode());

    return hashCode;
  }

  public DiagnosticsAction(DiagnosticsAction copyFrom, ArgumentHolder $combiner) {
    super(copyFrom, null);
    clearSoftReferencesFirst = copyFrom.clearSoftReferencesFirst;
    clearObjectCacheFirst = copyFrom.clearObjectCacheFirst;
    garbageCollectFirst = copyFrom.garbageCollectFirst;
    saveMemoryDumpTo = copyFrom.saveMemoryDumpTo;
  }  

  @BeanMarker
  protected void copyFieldsFrom(DiagnosticsAction copyFrom) {
    super.copyFields(copyFrom);
    clearSoftReferencesFirst = copyFrom.clearSoftReferencesFirst;
    clearObjectCacheFirst = copyFrom.clearObjectCacheFirst;
    garbageCollectFirst = copyFrom.garbageCollectFirst;
    saveMemoryDumpTo = copyFrom.saveMemoryDumpTo;
  }

  @Override
  @BeanMarker
  public BeanInfo copy() {
    return new DiagnosticsAction(this, null);
  }   

  private static Exception toException(final Exception ex) {
    return ex;
  }

  //clear SoftReferences

  public boolean clearSoftReferencesFirst;

  public boolean clearObjectCacheFirst;

  public boolean garbageCollectFirst;
  private static final String[] strings;

  // decodes the string table: two encoded parts, each a sequence of length-prefixed chunks
  static {
    String[] decoded = new String[29];
    int count = 0;
    String data = "";
    int dataLength = ""
        .length();
    int chunkLength = '\u0004';
    int position = -1;
    int seed = 122;
    boolean secondPart = false;
    if (data.length() != 0) while (true) {
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 35;
            break;
          case 1:
            mask = 53;
            break;
          case 2:
            mask = 45;
            break;
          case 3:
            mask = 34;
            break;
          case 4:
            mask = 22;
            break;
          case 5:
            mask = 24;
            break;
          default:
            mask = 6;
            break;
        }
        chars[index] = (char) (chars[index] ^ (seed ^ mask));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      position += chunkLength;
      if (position < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      if (secondPart) {
        break;
      }
      data = "";
      dataLength = ""
          .length();
      chunkLength = '%';
      position = -1;
      seed = 94;
      secondPart = true;
    }
    strings = decoded;
    BEAN_OBJECT_CLASS_DESCRIPTION = MessageFormatter.localize(strings[8]) + "" + MessageFormatter.localize(strings[14]);
  }

}
