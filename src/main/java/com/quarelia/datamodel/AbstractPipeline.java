/*
 * Supplies the common frame for a pipeline that pairs an input writer, a script and an output
 * processor with a set of resource pools. Each instance builds its own primary pool under one
 * process-wide root pool, then three sibling pools under that primary pool. Subclasses provide the
 * input and output through createInput and createOutput, which the constructor calls once, and run
 * the work in execute. Callers set the script separately, open files in the child pools and
 * finally release the primary pool.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceManager;

import java.io.IOException;

public abstract class AbstractPipeline<INPUT extends AbstractDocumentWriter, SCRIPT extends ReportGenerator, OUTPUT extends AbstractDataProcessor> {

  /**
   * Guards the one-time creation of the shared root pool; volatile on sharedResource lets the
   * unlocked first check see a fully built pool.
   */
  private static final Object lock = new Object();
  private static volatile Resource sharedResource = null;

  /**
   * Double-checked locking means ResourceManager.createRoot runs at most once per class loader,
   * even when pipelines are built on several threads at once.
   */
  private static Resource getSharedPool() throws IOException {
    if (sharedResource == null) {
      synchronized (lock) {
        if (sharedResource == null) {
          sharedResource = ResourceManager.createRoot();
        }
      }
    }
    return sharedResource;
  }

  protected final FormatSettings context;

  /**
   * The secondary, tertiary and quaternary pools are all created as children of primaryPool, not
   * of each other.
   */
  protected final Resource primaryPool;
  protected final Resource secondaryPool;
  protected final Resource tertiaryPool;
  protected final Resource quaternaryPool;

  protected SCRIPT script;
  protected INPUT input;
  protected OUTPUT output;

  public FormatSettings getContext() {
    return this.context;
  }

  /**
   * The pools are built before createInput and createOutput run, so subclasses may use them there;
   * both factories run before any subclass field initializer, so they must not rely on subclass
   * state.
   */
  public AbstractPipeline(FormatSettings context) throws IOException {
    this.script = null;
    this.context = context;
    primaryPool = ResourceManager.createChild(getSharedPool());
    secondaryPool = ResourceManager.createChild(primaryPool);
    tertiaryPool = ResourceManager.createChild(primaryPool);
    int[] keyStoreEntries = AbstractNamedPair.getTable();
    quaternaryPool = ResourceManager.createChild(primaryPool);
    input = createInput();
    output = createOutput();
    if (keyStoreEntries == null) {
      Bean.register(new String[1]);
    }
  }

  public AbstractPipeline() throws IOException {
    this(FormatSettings.DEFAULT);
  }

  protected abstract INPUT createInput();

  protected abstract OUTPUT createOutput();

  public void setScript(SCRIPT script) {
    this.script = script;
  }

  public SCRIPT getScript() {
    return script;
  }

  public SCRIPT getActiveScript() {
    return script;
  }

  public INPUT getInput() {
    return input;
  }

  public OUTPUT getOutput() {
    return output;
  }

  public abstract void execute() throws Exception;

  /**
   * Needs a script set through setScript first, because it dereferences getScript() without a
   * check.
   */
  public String getScriptName() {
    return getScript().getResult().getName();
  }

  public Resource getSecondaryPool() {
    return secondaryPool;
  }

  public Resource getTertiaryPool() {
    return tertiaryPool;
  }

  public Resource getQuaternaryPool() {
    return quaternaryPool;
  }

  public Resource openInPrimary(String ext) throws IOException {
    return openIn(ext, secondaryPool);
  }

  public Resource openInTertiary(String ext) throws IOException {
    return openIn(ext, tertiaryPool);
  }

  public Resource openInQuaternary(String ext) throws IOException {
    return openIn(ext, quaternaryPool);
  }

  /**
   * Takes the named child of the quaternary pool and sets its owner before returning it.
   */
  public Resource openWithOwner(String name, String owner) throws IOException {
    Resource z = quaternaryPool.getChild(name);
    z.setOwner(owner);
    return z;
  }

  private static Resource openIn(String ext, Resource pool) throws IOException {
    return ResourceManager.createFile(ext, pool);
  }

  /**
   * Passes true to release on the pool that parents the other three instance pools.
   */
  public void releasePrimary() {
    primaryPool.release(true);
  }
}
