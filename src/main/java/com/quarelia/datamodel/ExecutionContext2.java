/*
 * Carries what a block needs while it runs: its Block options, an optional field source for its
 * input, a set of attribute names, two ItemInfo environments and a TextSource delegate. The
 * primary environment supplies the clock, the credentials matcher, the origin entry and the client
 * wrapper; the secondary one supplies the OAuth lookup, the resource scope and the data root.
 * TextSource calls are forwarded to the delegate. The with methods derive contexts for other
 * options that keep both environments and the delegate, and differ in which fields, names and
 * listener they carry over.
 */
package com.quarelia.datamodel;

import com.quarelia.ContextSupplier;
import com.quarelia.FieldMeta;
import com.quarelia.ItemInfo;
import com.quarelia.dm.WorkflowUtils;
import com.quarelia.ResultMatcher;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public class ExecutionContext2<OPTIONS extends BlockOptions> implements TextSource {
  /**
   * Static, so setOverrideKey changes it for every context at once.
   */
  private static String overrideKey;
  private static final String lookupStrings;

  private final Block<OPTIONS> options;
  public final ChunkSource fields;
  private final Set<String> attributeNames;
  private final ItemInfo primaryEnv;
  private final ItemInfo secondaryEnv;
  private final TextSource delegate;
  public final com.quarelia.util.ActivityTimer progressListener;


  /**
   * Uses env as both the primary and the secondary environment; names are gathered from parameters
   * and there is no progress listener.
   */
  public ExecutionContext2(Block<OPTIONS> options, BlockRunner runner, ItemInfo env, TextSource delegate) {
    this(options, runner, (Set)null, env, env, delegate, (com.quarelia.util.ActivityTimer)null);
  }

  public ExecutionContext2(Block<OPTIONS> options, BlockRunner runner, ItemInfo primaryEnv, ItemInfo secondaryEnv, TextSource delegate) {
    this(options, runner, (Set)null, primaryEnv, secondaryEnv, delegate, (com.quarelia.util.ActivityTimer)null);
  }

  public ExecutionContext2(Block<OPTIONS> options, BlockRunner runner, Set<String> attributeNames, ItemInfo primaryEnv, ItemInfo secondaryEnv, TextSource delegate, com.quarelia.util.ActivityTimer progressListener) {
    // options must be assigned before the names are gathered below, because getItemSource and
    // getOptions2 both read this.options.
    this.options = options;
    this.delegate = Objects.requireNonNull(delegate);
    this.progressListener = progressListener;
    this.primaryEnv = primaryEnv;
    this.secondaryEnv = secondaryEnv;
    // With null names, the set is built from the names of the parameters the block definition
    // declares for the current options; a null parameter list gives an empty set.
    if(attributeNames == null) {
      HashSet names = new HashSet();
      List parameters = this.getItemSource().getDeclaredParameters(this.getOptions2());
      if(parameters != null) {
        Iterator iterator = parameters.iterator();

        while(iterator.hasNext()) {
          ConnectorParameter parameter = (ConnectorParameter)iterator.next();
          names.add(parameter.name);
        }
      }

      attributeNames = names;
    }

    try {
      this.attributeNames = attributeNames;
      // ActionInputSource receives this context while fields is still unassigned; without a runner
      // the context has no field source, and getFields then returns an empty list.
      if(runner != null) {
        this.fields = new ActionInputSource(this, runner, options);
        return;
      }

      this.fields = null;
    } catch (IllegalStateException e) {
      // rethrowState returns its argument unchanged, so this and the other catch blocks rethrow
      // the same IllegalStateException.
      throw rethrowState(e);
    }
  }

  /**
   * Backs the with methods: environments and delegate always come from source, while options,
   * fields, names and listener are supplied by the caller.
   */
  private ExecutionContext2(ExecutionContext2<?> source, Block<OPTIONS> options, ChunkSource fields, Set<String> attributeNames, com.quarelia.util.ActivityTimer progressListener) {
    this.options = options;
    this.fields = fields;
    this.attributeNames = attributeNames;
    this.primaryEnv = source.primaryEnv;
    this.secondaryEnv = source.secondaryEnv;
    this.delegate = source.delegate;
    this.progressListener = progressListener;
  }

  /**
   * Drops the fields and the progress listener, and replaces the attribute names with a
   * one-element set holding lookupStrings.
   */
  public <NEWOPTS extends BlockOptions> ExecutionContext2<NEWOPTS> withDefaults(Block<NEWOPTS> newOptions) {
    return new ExecutionContext2(this, newOptions, (ChunkSource)null, Set.of(lookupStrings), (com.quarelia.util.ActivityTimer)null);
  }

  /**
   * Keeps names and listener but carries no field source, so getFields on the result returns an
   * empty list.
   */
  public <NEWOPTS extends BlockOptions> ExecutionContext2<NEWOPTS> withOptions(Block<NEWOPTS> newOptions) {
    return new ExecutionContext2(this, newOptions, (ChunkSource)null, this.attributeNames, this.progressListener);
  }

  /**
   * The result shares this context's field source object.
   */
  public <NEWOPTS extends BlockOptions> ExecutionContext2<NEWOPTS> withCurrentFields(Block<NEWOPTS> newOptions) {
    return new ExecutionContext2(this, newOptions, this.fields, this.attributeNames, this.progressListener);
  }

  public <NEWOPTS extends BlockOptions> ExecutionContext2<NEWOPTS> withFields(Block<NEWOPTS> newOptions, ChunkSource newFields) {
    return new ExecutionContext2(this, newOptions, newFields, this.attributeNames, this.progressListener);
  }

  public com.quarelia.util.FormatSettings getClock() {
    return this.primaryEnv.getIcon();
  }

  public final ResultMatcher getCredentials() {
    return this.primaryEnv.getMatcher();
  }

  public final com.quarelia.Resolver3 getOAuthConfigLookup() {
    // The lookup is deferred: every call of the returned resolver goes through secondaryEnv to the
    // project and searches its workflow for the OAuth connection with the given provider and
    // configuration name.
    return (providerId, configName) -> {
      return this.secondaryEnv.getEnvironment().applyToProject((project) -> {
        return WorkflowUtils.getOauthConnection(project.workflow, providerId, configName);
      });
    };
  }

  public final com.quarelia.resman.ResourceKey getResourceManager() {
    // Builds a new key on each call from the secondary environment's resource scope and the block
    // name; getResourceKey returns the same kind of key.
    return new com.quarelia.resman.BlockingResourceKey(this.secondaryEnv.getEnvironment().getResourceScope(), this.getName());
  }

  public final com.quarelia.resman.ResourceKey getResourceKey() {
    return this.getResourceManager();
  }

  public com.quarelia.util.res.Resource getResourceRoot() {
    return this.getDataRoot();
  }

  public com.quarelia.util.res.Resource getResourceRootAlt() {
    return this.getDataRoot();
  }

  /**
   * Both resource-root getters end here, so they always give the secondary environment's data
   * root.
   */
  private com.quarelia.util.res.Resource getDataRoot() {
    return this.secondaryEnv.getDataRoot();
  }

  /** The project entry that the run reads from: that of the item it runs for. */
  public final com.quarelia.BlockEntry getOrigin() {
    return this.primaryEnv.getProject().getBlockEntry();
  }

  /**
   * Returns null when there is no primary environment, and throws IllegalStateException when it is
   * any other ItemInfo type.
   */
  public final ClientWrapper asClientWrapper() {
    try {
      if(this.primaryEnv == null) {
        return null;
      }

      if(this.primaryEnv instanceof ClientWrapper) {
        return (ClientWrapper)this.primaryEnv;
      }

      throw new IllegalStateException();
    } catch (IllegalStateException e) {
      throw rethrowState(e);
    }
  }

  public ItemInfo getPrimaryEnv() {
    return this.primaryEnv;
  }

  /**
   * Like the other primary accessors, this returns the shared primaryEnv reference itself, not a
   * copy.
   */
  public ItemInfo getPrimaryCopy() {
    return this.primaryEnv;
  }

  public ItemInfo getPrimaryAlt() {
    return this.primaryEnv;
  }

  public ItemInfo getPrimaryBase() {
    return this.primaryEnv;
  }

  public ItemInfo getPrimaryLocal() {
    return this.primaryEnv;
  }

  public ItemInfo getSecondaryEnv() {
    return this.secondaryEnv;
  }

  public ItemInfo getSecondaryCopy() {
    return this.secondaryEnv;
  }

  public ItemInfo getSecondaryAlt() {
    return this.secondaryEnv;
  }

  public ItemInfo getPrimaryRemote() {
    return this.primaryEnv;
  }

  public ItemInfo getSecondaryBase() {
    return this.secondaryEnv;
  }

  public ItemInfo getSecondaryLocal() {
    return this.secondaryEnv;
  }

  public ItemInfo getSecondaryRemote() {
    return this.secondaryEnv;
  }

  public com.quarelia.resman.ServerResourceManager getServerResourceManager() {
    try {
      // Null unless a platform is set and it is SERVER_OR_X; only then is the manager fetched from
      // the ResourceManager2 service.
      if(!com.quarelia.FeatureGuard.isPlatformSet()) {
        return null;
      }

      if(com.quarelia.FeatureGuard.getPlatform() != com.quarelia.BaseSettings.SERVER_OR_X) {
        return null;
      }

      return com.quarelia.resman.ResourceManager2.getService().getServerResourceManager();
    } catch (IllegalStateException e) {
      throw rethrowState(e);
    }
  }

  public com.quarelia.resman.ManagedResource loadResource(com.quarelia.resman.ResourceKind kind) {
    try {
      // getServerResourceManager is called twice here, and each call repeats the platform checks;
      // a null manager yields a null resource.
      if(this.getServerResourceManager() != null) {
        return this.getServerResourceManager().getResource(kind);
      } else {
        return null;
      }
    } catch (IllegalStateException e) {
      throw rethrowState(e);
    }
  }

  public OPTIONS getOptions2() {
    return this.options.getOptions();
  }

  public List<BlockInput> getInputs() {
    return this.options.inputs;
  }

  public BlockInput getInput(int index) {
    return this.getInputs().get(index);
  }

  public int indexOfInput(BlockInput input) {
    // Linear scan that returns the first position whose entry input.matches; e.g. with inputs [a,
    // b] and an input that matches only b, the result is 1.
    for(int i = 0; i < this.getInputs().size(); ++i) {
      BlockInput candidate = this.getInput(i);

      try {
        if(input.matches(candidate)) {
          return i;
        }
      } catch (IllegalStateException e) {
        throw rethrowState(e);
      }
    }

    // Reached when no entry matches, including when the input list is empty.
    throw new IllegalArgumentException();
  }

  public List<ConnectorParameter> getItems() {
    return this.getItemSource().getParameters(this.getOptions2());
  }

  /**
   * Narrows getItems to the parameters that filterParameters keeps for the block's inputs; getItem
   * indexes this filtered list.
   */
  public List<ConnectorParameter> getFilteredItems() {
    return BlockDefinition.filterParameters(this.getItems(), this.getInputs());
  }

  public ConnectorParameter getItem(int index) {
    List items = this.getFilteredItems();

    try {
      // An index at or past the end yields null rather than an exception; a negative index still
      // fails in List.get.
      return index < items.size()?(ConnectorParameter)items.get(index):null;
    } catch (IllegalStateException e) {
      throw rethrowState(e);
    }
  }

  public BlockDefinition getItemSource() {
    return DefinitionRegistry.getDefinition(this.options);
  }

  public ChunkSource getFieldSet() {
    return this.fields;
  }

  /** The fields of the block's input as its schema (the one page at the origin of the zero grid) gives them; none where the block has no input. */
  public List<FieldMeta> getFields() {
    final List<FieldMeta> result = new java.util.ArrayList<FieldMeta>();
    if (this.fields == null) {
      return result;
    }
    final DataTable schema;
    try {
      // Checked exceptions from the read are rethrown wrapped in WrappedException, so this method
      // declares none.
      schema = this.fields.readChunk(0, Position2.defaultOrigin());
    } catch (Exception e) {
      throw new com.quarelia.util.WrappedException(e);
    }
    // A null schema page gives an empty list; otherwise each of its rows contributes its column
    // spec.
    if (schema != null) {
      for (FormattedColumn column : schema.getRows()) {
        result.add(column.getSpec());
      }
    }
    return result;
  }

  /** The name that the block's log lines are grouped under: the block's own name. */
  public String getLog() {
    return this.options.name;
  }

  public String getName() {
    return this.options.name;
  }

  public String getDefinitionName() {
    return this.options.definitionName;
  }

  public BlockContent getOptionsState() {
    return (BlockContent) this.options.getContent();
  }

  /**
   * This and the other TextSource methods forward to delegate, which the public constructors
   * require to be non-null.
   */
  @Override
  public ContextSupplier defaultContext() {
    return this.delegate.defaultContext();
  }

  public Block<OPTIONS> getOptionsCopy() {
    // Deep copy, so changes to the result leave this context's options untouched; getRawOptions
    // and getOptionsRef hand out the shared instance.
    return com.quarelia.bean.ListCopier.deepCopy(this.options);
  }

  public Block<OPTIONS> getRawOptions() {
    return this.options;
  }

  public boolean containsName(String name) {
    return this.attributeNames.contains(name);
  }

  public Block<OPTIONS> getOptionsRef() {
    return this.options;
  }

  @Override
  public boolean isReady() {
    return this.delegate.isReady();
  }

  @Override
  public boolean isEmpty() {
    return this.delegate.isEmpty();
  }

  @Override
  public String resolve(String first, String second) {
    return this.delegate.resolve(first, second);
  }

  @Override
  public Cache2 getOptions() {
    return this.delegate.getOptions();
  }

  @Override
  public boolean accepts(String value) {
    return this.delegate.accepts(value);
  }

  public static void setOverrideKey(String key) {
    ExecutionContext2.overrideKey = key;
  }

  public static String getOverrideKey() {
    return overrideKey;
  }

  private static IllegalStateException rethrowState(IllegalStateException e) {
    return e;
  }

  static {
    // After class initialisation, getOverrideKey is non-null unless setOverrideKey is later called
    // with null.
    if(getOverrideKey() == null) {
      setOverrideKey("");
    }

    // Decodes the packed lookup string in place
    char[] chars = "".toCharArray();
    int length = chars.length;
    int index = 0;
    int seed = 14;
    boolean checkFirst = length > 1;

    if (chars.length > 0) while(true) {
      if(!checkFirst) {
        int position = index;
        while(true) {
          int mask;
          switch(index % 7) {
          case 0:
            mask = 127;
            break;
          case 1:
            mask = 65;
            break;
          case 2:
            mask = 73;
            break;
          case 3:
            mask = 80;
            break;
          case 4:
            mask = 68;
            break;
          case 5:
            mask = 67;
            break;
          default:
            mask = 48;
          }

          // Each character is XORed with the seed combined with a key chosen by its index modulo
          // 7; the result is interned as lookupStrings.
          chars[position] = (char)(chars[position] ^ (seed ^ mask));
          ++index;
          if(seed != 0) {
            break;
          }

          position = seed;
        }

        checkFirst = true;
        continue;
      }

      if(length <= index) {
        break;
      }

      checkFirst = false;
    }

    lookupStrings = (new String(chars)).intern();
  }
}
