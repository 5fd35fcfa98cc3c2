/*
 * Exposes a parent source's dataset as a queryable, streaming source. Whether its fields are
 * writable is fixed at construction from the block type and the project's read-only flag.
 * createCriterion and runQuery both require the parent's dataset and fail when it is absent.
 * runQuery also refuses a preview signature that does not match the dataset's data GUID.
 */
package com.quarelia.datamodel;

import java.util.Optional;

class WritableSource
extends AbstractWorkflowModel<DataTableBlockOptions>
{
  private final boolean writable;
  final SourceBase parentSource;
  private static final String messagePrefix;
  
  static
  {
    // Decodes the message prefix
    char[] chars = "".toCharArray();
    int j = 0;
    if (chars.length > 0) do {
      int mask;
      switch (j % 7) {
        case 0: mask = 48; break;
        case 1: mask = 34; break;
        case 2: mask = 15; break;
        case 3: mask = 48; break;
        case 4: mask = 32; break;
        case 5: mask = 58; break;
        default: mask = 7;
      }
      // Uses the same seven-mask cycle with base 72; at index 0 the key is 72 ^ 48 = 120.
      chars[j] = (char) (chars[j] ^ (72 ^ mask));
      j++;
    } while (j < chars.length);
    messagePrefix = new String(chars).intern();
  }
  
  WritableSource(SourceBase parent, com.quarelia.Project project, Block block, String baseName)
  {
    super(project, block, baseName);
    this.parentSource = parent;
    // Fields are writable only for a supported block type in a project that is not read-only;
    // FieldList.create below receives this flag.
    this.writable = ((SourceTypes.instance.isSupportedType(block)) && (!project.isReadOnly()));
  }
  


  @Override
  public com.quarelia.queryapi.SourceExpander getExpander()
  {
    return com.quarelia.queryapi.SourceExpander.createUnwrapped();
  }
  
  @Override
  public com.quarelia.queryapi.Criterion createCriterion(com.quarelia.queryapi.SourceNode node) throws com.quarelia.queryapi.QueryException3
  {
    // The dataset is fetched on every call, so the current state of the parent is always used.
    QueryDataset d = this.parentSource.getDataset();
    if (d == null) {
      throw new ConfigException(messagePrefix + node);
    }
    // Each criterion gets its own fresh progress monitor.
    return new com.quarelia.queryapi.TableQuery3(com.quarelia.queryapi.FieldList.create(d.getColumns(), this.writable), d.getTable(), new com.quarelia.queryapi.ProgressMonitor<>(new com.quarelia.queryapi.Progress()));
  }
  
  @Override
  public com.quarelia.queryapi.Connection2 runQuery(com.quarelia.queryapi.QueryContext3 context, Optional<String> previewUntilSignature, com.quarelia.queryapi.QueryOptions cachePreference) throws com.quarelia.queryapi.QueryException3
  {
    QueryDataset d = this.parentSource.getDataset();
    if (d == null) {
      throw com.quarelia.queryapi.QueryException3.ofMessageE(getSettings().name);
    }
    // With no signature requested, the query always opens. With a signature, it opens only when
    // that signature matches the current dataset's data GUID; otherwise the default exception is
    // thrown.
    if ((!previewUntilSignature.isPresent()) || (com.quarelia.util.ValueUtils.equalObjects(previewUntilSignature.get(), d.getDataGuid())))
    {
      return com.quarelia.queryapi.Connection2.open(com.quarelia.queryapi.DataSignatureHandler.create(context, Optional.of(requireContext().getSession().getToken()), this), cachePreference);
    }
    throw com.quarelia.queryapi.QueryException3.ofDefault();
  }
  


  @Override
  public boolean isStreaming() { return true; }

}
