/*
 * Builds a details view for a text field. configure casts context.source to the options type and
 * asks the subclass, through resolveFieldName, which field to show. It then finds a TEXT schema
 * field with that name and writes the field name, a markdown flag, a 20000-character cap and a
 * 16-point text style into viewOptions. The other getters return fixed values: the DETAILS schema
 * and layout, titles from the message table, and a null label and key.
 */
package com.quarelia.datamodel;

import com.quarelia.ChartOption;
import com.quarelia.ViewOptions2;
import com.quarelia.bean.StaticFlags;
import com.quarelia.pub.Catalog2;
import com.quarelia.pub.ChartKind;
import com.quarelia.queryapi.FieldType2;
import com.quarelia.queryapi.SchemaField;
import com.quarelia.queryapi.TextStyle;
import com.quarelia.util.OperationException;

import java.util.List;

public abstract class AbstractOperation<OPTIONS extends BlockOptions> implements Validator<TaskMarker> {
  abstract protected String resolveFieldName(OPTIONS options);
  
  public @Override String getTitle() {
    return( messages[0] );
  }
  public @Override String getTabName() {
    return( messages[1] );
  }
  public @Override Catalog2 getSchema() {
    return Catalog2.DETAILS;
  }
  public @Override ChartKind getLayout() {
    return( ChartKind.DETAILS );
  }
  public @Override String getLabel() {
    return( null );
  }
  public @Override String getKey() {
    return( null );
  }

  @SuppressWarnings("unchecked")
  public @Override void configure(final ExecutionResultHolder context, final List<SchemaField> fields, final ViewOptions2 viewOptions, final TaskMarker ignore) throws OperationException {
    // The cast is unchecked, so the caller must put an options object of the subclass's type into
    // context.source.
    final OPTIONS options = (OPTIONS) context.source;
    final String[] flags = StaticFlags.currentState();
    final SchemaField field = findByTypeAndName(fields, FieldType2.TEXT, resolveFieldName(options));
    // When no matching text field is found, configuration stops before any view option is written.
    if (field == null)
      throw new OperationException();
    viewOptions.items.put(ChartOption.detailsDescriptionField.OPT, field.name );
    viewOptions.items.put(ChartOption.detailsDescriptionContainsMarkdown.OPT, true );
    viewOptions.items.put(ChartOption.detailsDescriptionMaxLength.OPT, 20000 );
    final TextStyle narrativeOpts = new TextStyle();
    narrativeOpts.size = 16.0;
    viewOptions.items.put(ChartOption.detailsDescriptionStyle.OPT, narrativeOpts );
    // Flags are reset only when a state was present at the start of configure.
    if (flags != null)
      StaticFlags.setFlags(new String[1]);
  }
  
  private static final String[] messages = {
      "", 
      "", 
  }; 
}
