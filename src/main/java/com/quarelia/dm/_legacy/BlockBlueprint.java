package com.quarelia.dm._legacy;

import com.quarelia.DataTable;
import com.quarelia.bean.Alias;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.Marker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.bean.TypeLabel;
import com.quarelia.util.ArrayFormat;
import com.quarelia.util.CacheMode;
import com.quarelia.util.ContextualException;
import com.quarelia.util.ElementFactory;
import com.quarelia.util.HashedValue;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.RegionalSettings;
import com.quarelia.util.Relational;
import com.quarelia.util.TaskNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jdom2.Element;

/**
 * Wraps a {@link Block} and keeps track of its data dependencies (i.e. this block, if already
 * <i>configured</i>, can be executed if and only if all of the associated <i>input</i> blocks are already
 * <i>executed</i>).
 * <p>
 * This is a generic <i>blueprint</i> and not specific to any particular {@link TaskNode}.
 * <p>
 * Instances of this class cannot be separated from each other and hence they do not have any separate identity
 * (acting as an automatic layer of <i>cloning</i> responsible for protecting a model from unwanted changes).
 * 
 */
@Marker
@TypeLabel("Block")
public final class BlockBlueprint extends HashedValue<FingerprintRecord, BlockBlueprint> implements
  Relational<FingerprintRecord, BlockBlueprint> {

  /** Encoded diagnostic texts, decoded once when the class is loaded. */
  private static final String[] TEXTS;

  static {
    final String[] texts = new String[10];
    final int count = decode("", 7, 38, texts, 0); //$NON-NLS-1$
    decode("", '3', 59, texts, count); //$NON-NLS-1$
    TEXTS = texts;
  }

  /**
   * Decodes the chunks of <code>encoded</code> (each chunk after the first is preceded by its length) into
   * <code>target</code> starting at <code>offset</code>; returns the index after the last decoded text.
   */
  private static int decode(String encoded, int firstLength, int key, String[] target, int offset) {
    final int length = encoded.length();
    int chunkLength = firstLength;
    int pos = 0;
    int count = offset;
    if (length == 0) {
      return count;
    }
    while (true) {
      final char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
      int i = 0;
      do {
        chars[i] ^= key ^ mask(i);
        i++;
      } while (i < chars.length);
      target[count++] = new String(chars).intern();
      pos += chunkLength;
      if (pos >= length) {
        return count;
      }
      chunkLength = encoded.charAt(pos);
      pos++;
    }
  }

  private static int mask(int index) {
    switch (index % 7) {
      case 0:
        return 55;
      case 1:
        return 8;
      case 2:
        return 94;
      case 3:
        return 25;
      case 4:
        return 123;
      case 5:
        return 125;
      default:
        return 104;
    }
  }

  /** Prevent default constructor from being used, which is needed only for {@link Bean}s. */
  @Deprecated
  public BlockBlueprint() {
  }

  /**
   * Creates a new instance to be used in a particular context (e.g. region/language media setting).
   * 
   * @param block Cannot be <code>null</code>.
   * @param inputs Relevant context against which data dependencies must be interpreted. Cannot be
   *          <code>null</code>. A copy is captured by this object.
   * @param regionalContext Cannot be <code>null</code>.
   * 
   * @throws IllegalArgumentException if <code>block.isExecutable() == false</code>
   */
  public BlockBlueprint(BlockBase block, ArrayList<BlockBlueprint> inputs, FormatSettings regionalContext) {
    if (!block.isExecutable()) {
      throw new IllegalArgumentException();
    }

    this.__block = block.copyBlock();
    this.__inputBlockBlueprints = (ArrayList<BlockBlueprint>) inputs.clone();
    if (!regionalContext.equals(FormatSettings.system())) {
      this.__regionalCtx = regionalContext.createFormatter();
    }
    freeze(); // prevent further changes on this bean
  }

  @Override
  public boolean isRoot() {
    return true;
  }

  /** Specifies the cargo of this blueprint. */
  @Alias("block")
  public BlockBase __block;

  /**
   * <code>null</code> indicates that the system regional context is used.
   */
  public RegionalSettings __regionalCtx;

  /** May only contain blueprints of {@link Block}s which must be <i>executed</i> before this one. */
  @Alias("inputBlockBlueprints")
  public ArrayList<BlockBlueprint> __inputBlockBlueprints;

  /** Returns the unwrapped block. */
  public BlockBase getBlock() {
    return BeanUtils3.unwrap(__block);
  }

  /** Read-only list of blocks which must be <i>executed</i> before this one. */
  public List<BlockBlueprint> getInputBlockBlueprints() {
    return Collections.unmodifiableList(__inputBlockBlueprints);
  }

  /** Short description naming the wrapped block. */
  @SuppressWarnings("nls")
  @Override
  public String toString() {
    return TEXTS[5] + this.__block;
  }

  @Override
  public String describe() {
    if (this.__block == null) {
      return TEXTS[9];
    } else {
      return this.__block.getNameOrDefault();
    }
  }

  @Override
  public String getSimpleClassName() {
    if (this.__block == null) {
      return TEXTS[6];
    } else {
      return this.__block.getClassSimpleName();
    }
  }

  public DataTable getResult() {
    final FingerprintRecord resolved = getResolved();
    return resolved == null ? null : resolved.getNode();
  }

  /** Builds the result of this blueprint (and of its inputs), reporting to the given node. */
  public void build(TaskNode node) throws ContextualException {
    resolve(node);
  }

  public DataTable getResultFor(TaskNode node) throws ContextualException {
    return resolve(node).getNode();
  }

  @Override
  public void load(SerializerOptions options, Element elem) throws ClassNotFoundException, IllegalAccessException,
      InstantiationException {
    super.load(options, elem);
    if (this.__block != null) {
      this.__block.userDefinedConfiguration = false;
      this.__block.executeOutstanding = false;
    }
  }

  @Override
  public ElementFactory getFactory() {
    return new ProxyAwareLoader();
  }

  @Override
  public String getTypeName() {
    final BlockBase block = getBlock();
    if (block instanceof SourceBlock) {
      final String source_hostname = ((SourceBlock) block).source.getHostView();
      if (source_hostname != null) {
        return "" + source_hostname + ""; //$NON-NLS-1$ //$NON-NLS-2$
      }
    }

    return block.getDisplayName();
  }

  /**
   * Returns {@link CacheMode#NEVER_CACHE} for {@link TransientBlock} and {@link FixedBlock},
   * {@link CacheMode#CACHE_IN_SPARE_MEMORY_AND_TO_DISK} if {@link Block#isEnabled()} (other than these two),
   * otherwise {@link CacheMode#CACHE_IN_SPARE_MEMORY}.
   */
  @Override
  public CacheMode getCachePolicy() {
    CacheMode result = CacheMode.NEVER_CACHE;

    if (this.__block instanceof TransientBlock || this.__block instanceof FixedBlock) {
      return result;
    }

    result = CacheMode.CACHE_IN_SPARE_MEMORY;

    final BlockBase block = getBlock();
    if (block.isEnabled()) {
      result = CacheMode.CACHE_IN_SPARE_MEMORY_AND_TO_DISK;
    }

    return result;
  }

  @Override
  public Relation getRelation() {
    return Relation.default_relation;
  }

  // //////////////////////////////////////////////////////////////////
  // BLOCK/MODEL MODIFIED TEST
  // //////////////////////////////////////////////////////////////////

  /**
   * Compares the hash of a loaded blueprint with the expected one; on a mismatch the details are reported to
   * the error stream if <code>actualBlueprint</code> is given.
   */
  public static boolean checkHashes(BlockBlueprint loadedBlueprint, final long[] expectedHash,
      final BlockBlueprint actualBlueprint) {

    // Both null, so match is true
    if (loadedBlueprint == null && expectedHash == null) {
      return true;
    }

    // If one, but not both, is null, then...
    if (loadedBlueprint == null || expectedHash == null) {
      return false;
    }

    // Did loaded hash match actual hash?
    final long[] loadedHash = loadedBlueprint.getMd5();

    if (Arrays.equals(loadedHash, expectedHash)) {
      return true;
    }

    // Report the mismatch and return false
    if (actualBlueprint != null) {
      System.err.println(TEXTS[8]);
      System.err.println(loadedBlueprint);
      BeanUtils3.reportMismatch(actualBlueprint, loadedBlueprint, TEXTS[2], TEXTS[4]);
      System.err.println(TEXTS[1] + ArrayFormat.describe(expectedHash));
      System.err.println(TEXTS[0] + ArrayFormat.describe(loadedHash));
      System.err.println(TEXTS[3] + ArrayFormat.describe(actualBlueprint.getMd5()));
      System.err.println(TEXTS[7] + ArrayFormat.describe(FingerprintRecord.getHolders()));
    }

    return false;
  }

  // //////////////////////////////////////////////////////////////////
  // INCREMENTAL EXECUTION (sub-tree modified check)
  // //////////////////////////////////////////////////////////////////

  /**
   * Returns <code>true</code> if this block has been <b>modified</b> since it was executed last time or if any
   * of the input <b>blocks</b> need to be rebuilt.
   */
  private boolean needsRebuild() {
    final Bean[] beans = FingerprintRecord.getHolders();

    // I am modified, so I need rebuild
    if (this.__block != null && this.__block.isModified()) {
      return true;
    }

    // Loop over inputs, looking for one that needs rebuild. If I don't have any inputs, return false.
    if (this.__inputBlockBlueprints != null) {
      for (final BlockBlueprint item : this.__inputBlockBlueprints) {
        if (item != null && item.needsRebuild()) {
          return true;
        }
        // only the first input is checked when shared beans are present
        if (beans != null) {
          break;
        }
      }
    }

    return false;
  }

  private void invalidate() {
    final Bean[] beans = FingerprintRecord.getHolders();

    // Reset this block
    if (this.__block != null) {
      this.__block.reset();
    }

    // Invalidate the inputs as well
    if (this.__inputBlockBlueprints != null) {
      for (final BlockBlueprint item : this.__inputBlockBlueprints) {
        if (item != null) {
          item.invalidate();
        }
        // only the first input is handled when shared beans are present
        if (beans != null) {
          break;
        }
      }
    }

  }

  @Override
  public BlockBlueprint self() {
    if (needsRebuild() == false) {
      return this;
    }

    final BlockBlueprint copy = (BlockBlueprint) copy();
    copy.invalidate();
    return copy;
  }

  /**
   * @return a copy of this blueprint, which a data summary keeps in debug mode so that a later hash
   *         mismatch can be explained.
   */
  public BlockBlueprint getDebugInfo() {
    return (BlockBlueprint) copy();
  }

  public FormatSettings getRegionalContext() {
    return this.__regionalCtx == null ? FormatSettings.system() : this.__regionalCtx.resolve();
  }

  @MethodAnnotation
  @Override
  public boolean matchesFiltered(Bean obj, NullResultPolicy filterForNested) {
    boolean basicUnchanged = super.matchesFiltered(obj, filterForNested);
    if (basicUnchanged == false) {
      return false;
    }

    final BlockBlueprint that = (BlockBlueprint) obj;

    // Check this.__block matching
    if (this.__block != that.__block) {
      if (this.__block == null) {
        return false;
      }
      if (that.__block == null) {
        return false;
      }
      if (this.__block.getClass() != that.__block.getClass()) {
        return false;
      }
      boolean eq = BeanUtils3.isEqual(this.__block, that.__block, filterForNested);
      if (eq == false) {
        return false;
      }
    }

    // Check this.__inputBlockBlueprints matching
    if (this.__inputBlockBlueprints != that.__inputBlockBlueprints) {
      if (this.__inputBlockBlueprints == null) {
        return false;
      }
      if (that.__inputBlockBlueprints == null) {
        return false;
      }
      if (this.__inputBlockBlueprints.getClass() != that.__inputBlockBlueprints.getClass()) {
        return false;
      }
      boolean eq = BeanUtils3.isEqualList(this.__inputBlockBlueprints, that.__inputBlockBlueprints,
          filterForNested);
      if (eq == false) {
        return false;
      }
    }

    // Check this.__regionalCtx matching
    if (this.__regionalCtx != that.__regionalCtx) {
      if (this.__regionalCtx == null) {
        return false;
      }
      if (that.__regionalCtx == null) {
        return false;
      }
      boolean eq = BeanUtils3.isEqual(this.__regionalCtx, that.__regionalCtx, filterForNested);
      if (eq == false) {
        return false;
      }
    }

    return true;
  }

  @MethodAnnotation
  @Override
  public boolean matches(Bean obj) {
    boolean basicUnchanged = super.matches(obj);
    if (basicUnchanged == false) {
      return false;
    }

    final BlockBlueprint that = (BlockBlueprint) obj;

    // Check this.__block matching
    if (this.__block != that.__block) {
      if (this.__block == null) {
        return false;
      }
      if (that.__block == null) {
        return false;
      }
      if (this.__block.getClass() != that.__block.getClass()) {
        return false;
      }
      boolean eq = this.__block.matches(that.__block);
      if (eq == false) {
        return false;
      }
    }

    // Check this.__inputBlockBlueprints matching
    if (this.__inputBlockBlueprints != that.__inputBlockBlueprints) {
      if (this.__inputBlockBlueprints == null) {
        return false;
      }
      if (that.__inputBlockBlueprints == null) {
        return false;
      }
      if (this.__inputBlockBlueprints.getClass() != that.__inputBlockBlueprints.getClass()) {
        return false;
      }
      boolean eq = BeanUtils3.isEqualList(this.__inputBlockBlueprints, that.__inputBlockBlueprints);
      if (eq == false) {
        return false;
      }
    }

    // Check this.__regionalCtx matching
    if (this.__regionalCtx != that.__regionalCtx) {
      if (this.__regionalCtx == null) {
        return false;
      }
      if (that.__regionalCtx == null) {
        return false;
      }
      boolean eq = this.__regionalCtx.isEqualTo(that.__regionalCtx);
      if (eq == false) {
        return false;
      }
    }

    return true;
  }

}
