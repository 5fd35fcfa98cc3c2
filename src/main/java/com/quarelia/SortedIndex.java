package com.quarelia;

import java.util.Collections;
import java.util.List;

/** Sort index over a row's values; the concrete subclass is picked by value type. */
public abstract class SortedIndex extends AbstractComputedArr {

  protected static final boolean debug = false;

  protected volatile Cached state;

  private com.quarelia.util.RefCountedHandle handle;

  private static boolean enabled;

  private static final String[] strings;

  // Decodes the string table used by this class.
  static {
    String[] decoded = new String[5];
    int index = 0;
    String encoded = "";
    int encodedLength = ""
        .length();
    char chunkLength = '\u0006';
    int pos = -1;
    setEnabled(false);
    if (encoded.length() == 0) strings = decoded; else outer: while (true) {
      int key = 85;
      pos++;
      String chunk = encoded.substring(pos, pos + chunkLength);
      int mode = -1;
      while (true) {
        int currentMode = mode;
        int modeCopy = mode;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int charIndex = 0;
        int limit = charCount;
        char[] buffer = chars;
        int keyCopy = key;
        int ready;
        if (charCount <= 1) {
          ready = 0;
        } else {
          ready = 1;
        }
        while (true) {
          if (ready != 0) {
            int remaining = limit;
            char[] bufferAlias = buffer;
            int keyAlias = keyCopy;
            limit = remaining;
            if (remaining <= charIndex) {
              String value = new String(buffer).intern();
              int limitAlias = limit;
              switch (currentMode) {
                case 0:
                  decoded[index++] = value;
                  if ((pos += chunkLength) < encodedLength) {
                    chunkLength = encoded.charAt(pos);
                    break;
                  }
                  strings = decoded;
                  break outer;
                default:
                  decoded[index++] = value;
                  if ((pos += chunkLength) < encodedLength) {
                    chunkLength = encoded.charAt(pos);
                    continue outer;
                  }
                  encoded = "";
                  encodedLength = "".length();
                  chunkLength = '\u0012';
                  pos = -1;
                  break;
              }
              key = 49;
              pos++;
              chunk = encoded.substring(pos, pos + chunkLength);
              mode = 0;
              break;
            }
            ready = 0;
            continue;
          }
          int mask = keyCopy;
          char[] target = buffer;
          int targetIndex = charIndex;
          while (true) {
            char[] out = target;
            int slot = targetIndex;
            int xorKey = mask;
            char original = target[targetIndex];
            int salt;
            switch (charIndex % 7) {
              case 0:
                salt = 37;
                break;
              case 1:
                salt = 60;
                break;
              case 2:
                salt = 31;
                break;
              case 3:
                salt = 106;
                break;
              case 4:
                salt = 52;
                break;
              case 5:
                salt = 36;
                break;
              default:
                salt = 15;
                break;
            }
            out[slot] = (char) (original ^ (xorKey ^ salt));
            charIndex++;
            if (keyCopy != 0) {
              ready = 1;
              break;
            }
            mask = keyCopy;
            target = buffer;
            targetIndex = keyCopy;
          }
        }
      }
    }
  }

  protected SortedIndex(final AbstractNode vals) {
    super(vals);
    com.quarelia.util.InstanceRegistry.get().register(this);
    handle=null;
  }

  public final void setTarget(final Object target) {
    state=new Cached(target,false);
  }

  @Override protected final Cached getOverride() {
    return state;
  }

  public final void refresh() {
    clearCacheIfAux();
  }

  @Override
  public void clearCacheIfAux() {
    clearHandle();
    super.clearCacheIfAux();
  }

  @Override
  public final String getDescription() {
    return com.quarelia.util.ScreenDevices.abbreviatedName(getClass())+strings[2]+getTitle();
  }

  @Override
  public List<com.quarelia.util.Task2> getRows() {
    if (getLongValues()!=null) {
      return Collections.emptyList(); // values available up-front
    } else {
      return Collections.singletonList(acquire(true));
    }
  }

  public static SortedIndex create(final AbstractNode vals) {
    final Class type=vals.getType();
    if (type==com.quarelia.util.TypeTokens.LONG_TYPE) {
      return new LongSortedIndex(vals);
    } else if (type==com.quarelia.util.TypeTokens.DOUBLE_TYPE) {
      return new DoubleSeries(vals);
    } else if (type==com.quarelia.util.TypeTokens.INT_TYPE) {
      return new LongSortedIndex(vals);
    } else if (type==com.quarelia.util.TypeTokens.OBJECT_TYPE) {
      return new StringSortedIndex(vals);
    } else {
      throw new IllegalArgumentException(strings[3]);
    }
  }

  private synchronized AbstractIndexSorter acquire(final boolean create) {
    final boolean bypass=isDisabled();
    if (handle==null||handle.target.isDisposed()) {
      if (handle!=null) {
        handle.release();
      }
      if (create) {
        handle=new com.quarelia.util.RefCountedHandle<>(createHandle(),this);
        if (bypass) {
          return (AbstractIndexSorter) handle.target;
        }
      }
      handle=null;
      return null;
    }
    return (AbstractIndexSorter) handle.target;
  }

  protected abstract AbstractIndexSorter createHandle();

  public void clearHandle() {
    releaseHandle();
  }

  private synchronized void releaseHandle() {
    if (handle!=null) {
      handle.release();
      handle=null;
    }
  }

  @Override
  protected final Permutation computeAux() {
    final Cached cached=state;
    if (cached==null) {
      throw new IllegalStateException(strings[4]);
    }
    final AbstractIndexSorter sorter=acquire(true);
    try {
      sorter.awaitResult();
    } catch (final com.quarelia.util.CancelledException e) {
      if (sorter.isDisposed()) {
        com.quarelia.util.Errors.enforceNoStall();
        return computeAux(); // retry with a fresh sorter
      } else {
        throw e;
      }
    }
    final Permutation perm=new Permutation(cached.data,cached.valid,sorter.sorted,sorter.inverse,sorter.order);
    releaseHandle();
    return perm;
  }

  @Override
  protected final Cached computeMain() {
    final Cached cached=state;
    if (cached==null) {
      throw new IllegalStateException(strings[1]);
    }
    return cached;
  }

  public final void ensureStarted() {
    if (getLongValues()!=null) {
      return;
    }
    final AbstractIndexSorter sorter=acquire(true);
    try {
      sorter.start();
    } catch (final com.quarelia.util.CancelledException e) {
      if (sorter.isDisposed()) {
        ensureStarted();
      } else {
        throw e;
      }
    }
  }

  public final void commit() {
    final AbstractIndexSorter sorter=acquire(false);
    try {
      if (sorter!=null)
        sorter.awaitResult();
    } catch (final com.quarelia.util.CancelledException e) {
      if (sorter.isDisposed()) {
        com.quarelia.util.Errors.enforceNoStall();
        commit();
      } else {
        throw e;
      }
    }
  }

  @Override
  public void accept(final String prefix) {
    super.accept(prefix);
    final Cached override=getOverride();
    com.quarelia.util.ObjectDumper.dump(prefix,strings[0],override);
  }

  public static void setEnabled(final boolean enabled) {
    SortedIndex.enabled=enabled;
  }

  public static boolean isEnabled() {
    return enabled;
  }

  public static boolean isDisabled() {
    return !isEnabled();
  }

}
