/*
 * Holds the description of one block as plain public fields and gives it value semantics. hashCode
 * folds every field into one int, matches compares the same seventeen fields one by one, and
 * matchesNested repeats that comparison but sends nested beans and lists through BeanUtils3 with a
 * caller-supplied NullResultPolicy. The copy constructor, copyFieldsFrom and copy() all duplicate
 * fields the same way: strings and Doubles are shared, lists go through ListCopier, each nested
 * bean goes through its own copy constructor, and null stays null. A field added to the class
 * needs a line in hashCode, in both match methods and in both copy paths, or copies and
 * comparisons will ignore it.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.Bean;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.AbstractEmptyBean;
import com.quarelia.bean.restapi.ApiNameAnnotation;
import com.quarelia.bean.restapi.RestFieldFlags;
import java.util.ArrayList;

/**
 * Description of a single block for the AI tools: its type, the tool that configures it,
 * its connections, diagnostics, output schemas and current options.
 */
@BeanOptions(naming=Visibility.INCLUDE,serialization=Visibility.EXCLUDE,deserialization=Visibility.EXCLUDE)
  public class Block2 extends AbstractEmptyBean {
  /**
   * Bare identifier with no API description. It takes part in hashCode, both match methods and
   * both copy paths like the other fields, so two blocks that differ only in name neither match
   * nor are likely to hash alike.
   */
  public String name;
  @ApiNameAnnotation("This block's type, always the bare base type - the id `describe_block_type` takes. Never preset-qualified: what it was created from is `createdFromPreset`, which never names a tool. The tool that configures it is given in full as `configureTool` by `describe_block` and `describe_block_type` - do not build a tool name out of this id.")
  public String type;
  @ApiNameAnnotation("The tool that creates and reconfigures blocks of this type - call it by this exact name. It is not a transformation of `type` for you to perform: the type id is camelCase and the tool name is snake_case (`fileSource` gives `configure_file_source`).")
  public String configureTool;
  @ApiNameAnnotation("The preset this block was created from, as the `preset` argument that would recreate it (e.g. `customPythonScript`). Provenance - it answers why the block has the options it has, and it is NOT part of the tool name. Absent when the block came from no preset, and also when it no longer matches that preset: a report reshaped out of Insight Explorer shape is a plain report, and its Insight Explorer options are no longer live.")
  public String createdFromPreset;
  /**
   * Position is held as boxed Doubles, so either coordinate may be null. The match methods compare
   * them with Double.equals, under which two NaN values are equal but 0.0 and -0.0 are not.
   */
  public Double x;
  public Double y;
  /**
   * For every list field, null and an empty list are different values. hashCode adds 0 for null
   * but 1 for an empty ArrayList, and matches returns false when one side is null and the other is
   * empty.
   */
  @ApiNameAnnotation("Errors on this block - configuration (block setup invalid) or execution (running the block failed). Empty/absent when there are no errors.")
  @FieldMarkerF
  public ArrayList<BlockMessage> errors;
  @ApiNameAnnotation("Warnings on this block - configuration concerns or non-fatal execution issues. Empty/absent when there are no warnings.")
  @FieldMarkerF
  public ArrayList<BlockMessage> warnings;
  /**
   * Nested bean. matches compares it with its own matches, matchesNested compares it through
   * BeanUtils3.matchesBean, and both copy paths rebuild it with its own copy constructor instead
   * of sharing it.
   */
  @ApiNameAnnotation("fileSource blocks only: the first lines of the raw file before parsing. Compare against `schemaPerOutput` to spot misaligned headers - if the parsed sample's first row looks like column names, or columns are auto-named, the raw lines show where the real header is so you can fix `firstHeaderRow`/`firstDataRow`.")
  public FileSample rawPreview;
  /**
   * Per-output statistics bean. It is compared and copied the same way as rawPreview.
   */
  public BlockOutputMeta outputMeta;
  /**
   * Connector slots of this block. Like the other list fields, they are compared only after both
   * lists are found to have the same runtime class.
   */
  @FieldMarkerF
  public ArrayList<ConnectorSlot> inputs;
  /**
   * Single nested ConnectorSpec rather than a list. It is copied with its own copy constructor, so
   * the copy does not share it with the source.
   */
  @ApiNameAnnotation("Present only on variadic-input blocks. Describes the next variadic slot that will be allocated on `connect` (e.g. `input3` when slots 0/1 are already wired as `input`/`input2`). Pass this name as `targetInput` on connect to append a new slot, or omit `targetInput` entirely - both append. To overwrite an existing variadic slot, pass its realized name from `inputs[].connectorName`.")
  public ConnectorSpec nextVarArgInput;
  @FieldMarkerF
  public ArrayList<ConnectorSpec> outputs;
  /**
   * One preview per output. It is compared through BeanUtils3 like the other lists, so element
   * equality is decided there and not in this class.
   */
  @FieldMarkerF
  public ArrayList<OutputPreview> schemaPerOutput;
  /**
   * Stored as text even though the REST flag declares its allowed type as object. It is compared
   * with String.equals, so two option texts that differ only in spacing or key order do not match.
   */
  @ApiNameAnnotation("Reverse-mapped current options object for this block (the block-type-specific options shape, same as this type's `configure_<type>` tool takes). May be null if the block type isn't yet covered by the AI surface (see `optionsPartial` for hints).")
  @RestFieldFlags(allowedTypes = "object")
  public String options;
  @ApiNameAnnotation("Field names where the live Omniscope option doesn't fully round-trip into the AI surface. The block has these settings but they're not visible/editable here. Use `configure_<type>` carefully on blocks with partial fields - your replacement will drop them.")
  @FieldMarkerF
  public ArrayList<String> optionsPartial;
  /**
   * Compared as plain text. It is the last field folded into hashCode, so its hash is added
   * without a further multiplication.
   */
  @ApiNameAnnotation("On `describe_block` only: option guidance for this block's TYPE - what its `options` fields mean, which the `configure_<type>` schema does not carry. Sent at most once per type per conversation, so absent means either that you already have it earlier in this conversation or that the type has no authored guidance - never that you are missing something. Read it before composing `options`, which is a full replace.")
  public String optionNotes;

/**
 * Folds each field into a running value with the 31-multiplier scheme, in declaration order, and
 * counts null as 0. Int arithmetic wraps, so the result may be negative. Example: if only
 * optionNotes is non-null, the result is 31 to the 17th power (wrapped) plus the hash of
 * optionNotes, because the starting 1 is multiplied once for each of the seventeen fields.
 */
@Override
@MethodAnnotation
public int hashCode() {
  String args[] = ArgumentSource.getArguments();
  final int prime = 31;
  int result = 1;
  final Object thenameid = this.name;
  result = prime * result + ((thenameid == null) ? 0 : thenameid.hashCode());
  final Object thetypeid = this.type;
  result = prime * result + ((thetypeid == null) ? 0 : thetypeid.hashCode());
  final Object theconfigureToolid = this.configureTool;
  result = prime * result + ((theconfigureToolid == null) ? 0 : theconfigureToolid.hashCode());
  final Object thecreatedFromPresetid = this.createdFromPreset;
  result = prime * result + ((thecreatedFromPresetid == null) ? 0 : thecreatedFromPresetid.hashCode());
  final Object thexid = this.x;
  result = prime * result + ((thexid == null) ? 0 : thexid.hashCode());
  final Object theyid = this.y;
  result = prime * result + ((theyid == null) ? 0 : theyid.hashCode());
  final Object theerrorsid = this.errors;
  result = prime * result + ((theerrorsid == null) ? 0 : theerrorsid.hashCode());
  final Object thewarningsid = this.warnings;
  result = prime * result + ((thewarningsid == null) ? 0 : thewarningsid.hashCode());
  final Object therawPreviewid = this.rawPreview;
  result = prime * result + ((therawPreviewid == null) ? 0 : therawPreviewid.hashCode());
  final Object theoutputMetaid = this.outputMeta;
  result = prime * result + ((theoutputMetaid == null) ? 0 : theoutputMetaid.hashCode());
  final Object theinputsid = this.inputs;
  result = prime * result + ((theinputsid == null) ? 0 : theinputsid.hashCode());
  final Object thenextVarArgInputid = this.nextVarArgInput;
  result = prime * result + ((thenextVarArgInputid == null) ? 0 : thenextVarArgInputid.hashCode());
  final Object theoutputsid = this.outputs;
  result = prime * result + ((theoutputsid == null) ? 0 : theoutputsid.hashCode());
  final Object theschemaPerOutputid = this.schemaPerOutput;
  result = prime * result + ((theschemaPerOutputid == null) ? 0 : theschemaPerOutputid.hashCode());
  final Object theoptionsid = this.options;
  result = prime * result + ((theoptionsid == null) ? 0 : theoptionsid.hashCode());
  final Object theoptionsPartialid = this.optionsPartial;
  result = prime * result + ((theoptionsPartialid == null) ? 0 : theoptionsPartialid.hashCode());
  final Object theoptionNotesid = this.optionNotes;
  result = prime * result + ((theoptionNotesid == null) ? 0 : theoptionNotesid.hashCode());
  // Validation runs only when no arguments are available.
  if (args == null) Bean.validate(new String[] {null,null,null,});
  // The returned value is computed from the fields alone, before the arguments lookup and the
  // validation branch have any effect on it.
  return result;
}

/**
 * Requires obj to be a Block2. The unchecked cast throws ClassCastException for any other bean,
 * and a null obj throws NullPointerException at the first field read. For each field, the same
 * reference on both sides (including both null) passes and exactly one null fails. Otherwise
 * strings and Doubles use equals, nested beans use matches, and lists use BeanUtils3.getField. The
 * first field that fails returns false.
 */
@Override
@MethodAnnotation
public boolean matches(final Bean obj) {
  final Block2 other = (Block2) obj;
  final Object thenameid = this.name;
  if (thenameid != other.name && (thenameid == null || other.name == null || !thenameid.equals(other.name))) return false;
  final Object thetypeid = this.type;
  if (thetypeid != other.type && (thetypeid == null || other.type == null || !thetypeid.equals(other.type))) return false;
  final Object theconfigureToolid = this.configureTool;
  if (theconfigureToolid != other.configureTool && (theconfigureToolid == null || other.configureTool == null || !theconfigureToolid.equals(other.configureTool))) return false;
  final Object thecreatedFromPresetid = this.createdFromPreset;
  if (thecreatedFromPresetid != other.createdFromPreset && (thecreatedFromPresetid == null || other.createdFromPreset == null || !thecreatedFromPresetid.equals(other.createdFromPreset))) return false;
  final Object thexid = this.x;
  if (thexid != other.x && (thexid == null || other.x == null || !thexid.equals(other.x))) return false;
  final Object theyid = this.y;
  if (theyid != other.y && (theyid == null || other.y == null || !theyid.equals(other.y))) return false;
  final ArrayList<BlockMessage> theerrorsid = this.errors;
  // Because of the getClass check, two lists with equal contents never match if their concrete
  // classes differ. With fields typed ArrayList, that can only happen when a subclass is stored.
  if (theerrorsid != other.errors && (theerrorsid == null || other.errors == null || theerrorsid.getClass() != other.errors.getClass() || !BeanUtils3.getField(theerrorsid, other.errors))) return false;
  final ArrayList<BlockMessage> thewarningsid = this.warnings;
  if (thewarningsid != other.warnings && (thewarningsid == null || other.warnings == null || thewarningsid.getClass() != other.warnings.getClass() || !BeanUtils3.getField(thewarningsid, other.warnings))) return false;
  final FileSample therawPreviewid = this.rawPreview;
  // What counts as equal for the nested bean is left to FileSample's own matches.
  if (therawPreviewid != other.rawPreview && (therawPreviewid == null || other.rawPreview == null || !therawPreviewid.matches(other.rawPreview))) return false;
  final BlockOutputMeta theoutputMetaid = this.outputMeta;
  if (theoutputMetaid != other.outputMeta && (theoutputMetaid == null || other.outputMeta == null || !theoutputMetaid.matches(other.outputMeta))) return false;
  final ArrayList<ConnectorSlot> theinputsid = this.inputs;
  if (theinputsid != other.inputs && (theinputsid == null || other.inputs == null || theinputsid.getClass() != other.inputs.getClass() || !BeanUtils3.getField(theinputsid, other.inputs))) return false;
  final ConnectorSpec thenextVarArgInputid = this.nextVarArgInput;
  if (thenextVarArgInputid != other.nextVarArgInput && (thenextVarArgInputid == null || other.nextVarArgInput == null || !thenextVarArgInputid.matches(other.nextVarArgInput))) return false;
  final ArrayList<ConnectorSpec> theoutputsid = this.outputs;
  if (theoutputsid != other.outputs && (theoutputsid == null || other.outputs == null || theoutputsid.getClass() != other.outputs.getClass() || !BeanUtils3.getField(theoutputsid, other.outputs))) return false;
  final ArrayList<OutputPreview> theschemaPerOutputid = this.schemaPerOutput;
  if (theschemaPerOutputid != other.schemaPerOutput && (theschemaPerOutputid == null || other.schemaPerOutput == null || theschemaPerOutputid.getClass() != other.schemaPerOutput.getClass() || !BeanUtils3.getField(theschemaPerOutputid, other.schemaPerOutput))) return false;
  final Object theoptionsid = this.options;
  if (theoptionsid != other.options && (theoptionsid == null || other.options == null || !theoptionsid.equals(other.options))) return false;
  final ArrayList<String> theoptionsPartialid = this.optionsPartial;
  if (theoptionsPartialid != other.optionsPartial && (theoptionsPartialid == null || other.optionsPartial == null || theoptionsPartialid.getClass() != other.optionsPartial.getClass() || !BeanUtils3.getField(theoptionsPartialid, other.optionsPartial))) return false;
  final Object theoptionNotesid = this.optionNotes;
  if (theoptionNotesid != other.optionNotes && (theoptionNotesid == null || other.optionNotes == null || !theoptionNotesid.equals(other.optionNotes))) return false;
  return true;
}

/**
 * Uses the same field order, cast requirement and null handling as matches. Lists go to
 * BeanUtils3.getFieldNested and nested beans to BeanUtils3.matchesBean, each passed
 * filterForNested. String and Double fields ignore the policy and still use equals.
 */
@Override
@MethodAnnotation
public boolean matchesNested(final Bean obj,final NullResultPolicy filterForNested) {
  final Block2 other = (Block2) obj;
  final Object thenameid = this.name;
  if (thenameid != other.name && (thenameid == null || other.name == null || !thenameid.equals(other.name))) return false;
  final Object thetypeid = this.type;
  if (thetypeid != other.type && (thetypeid == null || other.type == null || !thetypeid.equals(other.type))) return false;
  final Object theconfigureToolid = this.configureTool;
  if (theconfigureToolid != other.configureTool && (theconfigureToolid == null || other.configureTool == null || !theconfigureToolid.equals(other.configureTool))) return false;
  final Object thecreatedFromPresetid = this.createdFromPreset;
  if (thecreatedFromPresetid != other.createdFromPreset && (thecreatedFromPresetid == null || other.createdFromPreset == null || !thecreatedFromPresetid.equals(other.createdFromPreset))) return false;
  final Object thexid = this.x;
  if (thexid != other.x && (thexid == null || other.x == null || !thexid.equals(other.x))) return false;
  final Object theyid = this.y;
  if (theyid != other.y && (theyid == null || other.y == null || !theyid.equals(other.y))) return false;
  final ArrayList<BlockMessage> theerrorsid = this.errors;
  if (theerrorsid != other.errors && (theerrorsid == null || other.errors == null || theerrorsid.getClass() != other.errors.getClass() || !BeanUtils3.getFieldNested(theerrorsid, other.errors,filterForNested))) return false;
  final ArrayList<BlockMessage> thewarningsid = this.warnings;
  if (thewarningsid != other.warnings && (thewarningsid == null || other.warnings == null || thewarningsid.getClass() != other.warnings.getClass() || !BeanUtils3.getFieldNested(thewarningsid, other.warnings,filterForNested))) return false;
  final FileSample therawPreviewid = this.rawPreview;
  // Here the nested bean is compared through BeanUtils3.matchesBean with the policy, rather than
  // through its own matches as in the non-nested version.
  if (therawPreviewid != other.rawPreview && (therawPreviewid == null || other.rawPreview == null || !BeanUtils3.matchesBean(therawPreviewid,other.rawPreview,filterForNested))) return false;
  final BlockOutputMeta theoutputMetaid = this.outputMeta;
  if (theoutputMetaid != other.outputMeta && (theoutputMetaid == null || other.outputMeta == null || !BeanUtils3.matchesBean(theoutputMetaid,other.outputMeta,filterForNested))) return false;
  final ArrayList<ConnectorSlot> theinputsid = this.inputs;
  if (theinputsid != other.inputs && (theinputsid == null || other.inputs == null || theinputsid.getClass() != other.inputs.getClass() || !BeanUtils3.getFieldNested(theinputsid, other.inputs,filterForNested))) return false;
  final ConnectorSpec thenextVarArgInputid = this.nextVarArgInput;
  if (thenextVarArgInputid != other.nextVarArgInput && (thenextVarArgInputid == null || other.nextVarArgInput == null || !BeanUtils3.matchesBean(thenextVarArgInputid,other.nextVarArgInput,filterForNested))) return false;
  final ArrayList<ConnectorSpec> theoutputsid = this.outputs;
  if (theoutputsid != other.outputs && (theoutputsid == null || other.outputs == null || theoutputsid.getClass() != other.outputs.getClass() || !BeanUtils3.getFieldNested(theoutputsid, other.outputs,filterForNested))) return false;
  final ArrayList<OutputPreview> theschemaPerOutputid = this.schemaPerOutput;
  if (theschemaPerOutputid != other.schemaPerOutput && (theschemaPerOutputid == null || other.schemaPerOutput == null || theschemaPerOutputid.getClass() != other.schemaPerOutput.getClass() || !BeanUtils3.getFieldNested(theschemaPerOutputid, other.schemaPerOutput,filterForNested))) return false;
  final Object theoptionsid = this.options;
  if (theoptionsid != other.options && (theoptionsid == null || other.options == null || !theoptionsid.equals(other.options))) return false;
  final ArrayList<String> theoptionsPartialid = this.optionsPartial;
  if (theoptionsPartialid != other.optionsPartial && (theoptionsPartialid == null || other.optionsPartial == null || theoptionsPartialid.getClass() != other.optionsPartial.getClass() || !BeanUtils3.getFieldNested(theoptionsPartialid, other.optionsPartial,filterForNested))) return false;
  final Object theoptionNotesid = this.optionNotes;
  if (theoptionNotesid != other.optionNotes && (theoptionNotesid == null || other.optionNotes == null || !theoptionNotesid.equals(other.optionNotes))) return false;
  return true;
}

/**
 * Constructor.
 */
public Block2() {
}

/**
 * Constructor.
 */
public Block2(final Block2 copyFrom,final@SuppressWarnings(value={"unused"}) ArgumentHolder marker) {
  // Passes a null ArgumentHolder to the superclass copy constructor. The marker parameter is never
  // read; it only tells this overload apart from the no-argument constructor.
  super(copyFrom,((ArgumentHolder)null));
  // Strings and Doubles are immutable, so sharing their references with copyFrom cannot let one
  // bean's later changes show up in the other.
  this.name = copyFrom.name;
  this.type = copyFrom.type;
  this.configureTool = copyFrom.configureTool;
  this.createdFromPreset = copyFrom.createdFromPreset;
  this.x = copyFrom.x;
  this.y = copyFrom.y;
  // A null list stays null instead of becoming an empty one. This keeps hashCode and the match
  // methods giving the same answers for the copy as for the source.
  this.errors = copyFrom.errors==null ? null : ListCopier.copy(copyFrom.errors);
  this.warnings = copyFrom.warnings==null ? null : ListCopier.copy(copyFrom.warnings);
  // Nested beans are rebuilt with their own copy constructors, each given a null marker like the
  // one passed to the superclass.
  this.rawPreview = copyFrom.rawPreview==null ? null : new FileSample(copyFrom.rawPreview,((ArgumentHolder)null));
  this.outputMeta = copyFrom.outputMeta==null ? null : new BlockOutputMeta(copyFrom.outputMeta,((ArgumentHolder)null));
  this.inputs = copyFrom.inputs==null ? null : ListCopier.copy(copyFrom.inputs);
  this.nextVarArgInput = copyFrom.nextVarArgInput==null ? null : new ConnectorSpec(copyFrom.nextVarArgInput,((ArgumentHolder)null));
  this.outputs = copyFrom.outputs==null ? null : ListCopier.copy(copyFrom.outputs);
  this.schemaPerOutput = copyFrom.schemaPerOutput==null ? null : ListCopier.copy(copyFrom.schemaPerOutput);
  // options is a String, so the reference is shared.
  this.options = copyFrom.options;
  this.optionsPartial = copyFrom.optionsPartial==null ? null : ListCopier.copy(copyFrom.optionsPartial);
  this.optionNotes = copyFrom.optionNotes;
}

/**
 * Copy the fields in this bean from copyFrom.
 */
@MethodAnnotation
protected void copyFieldsFrom(final Block2 copyFrom) {
  // Lets the superclass assign its own state through assignFrom first, then overwrites every field
  // of this bean from copyFrom. Lists and nested beans are duplicated exactly as the copy
  // constructor does it.
  super.assignFrom(copyFrom);
  this.name = copyFrom.name;
  this.type = copyFrom.type;
  this.configureTool = copyFrom.configureTool;
  this.createdFromPreset = copyFrom.createdFromPreset;
  this.x = copyFrom.x;
  this.y = copyFrom.y;
  this.errors = copyFrom.errors==null ? null : ListCopier.copy(copyFrom.errors);
  this.warnings = copyFrom.warnings==null ? null : ListCopier.copy(copyFrom.warnings);
  this.rawPreview = copyFrom.rawPreview==null ? null : new FileSample(copyFrom.rawPreview,((ArgumentHolder)null));
  this.outputMeta = copyFrom.outputMeta==null ? null : new BlockOutputMeta(copyFrom.outputMeta,((ArgumentHolder)null));
  this.inputs = copyFrom.inputs==null ? null : ListCopier.copy(copyFrom.inputs);
  this.nextVarArgInput = copyFrom.nextVarArgInput==null ? null : new ConnectorSpec(copyFrom.nextVarArgInput,((ArgumentHolder)null));
  this.outputs = copyFrom.outputs==null ? null : ListCopier.copy(copyFrom.outputs);
  this.schemaPerOutput = copyFrom.schemaPerOutput==null ? null : ListCopier.copy(copyFrom.schemaPerOutput);
  this.options = copyFrom.options;
  this.optionsPartial = copyFrom.optionsPartial==null ? null : ListCopier.copy(copyFrom.optionsPartial);
  this.optionNotes = copyFrom.optionNotes;
}

/**
 * Return a deep copy of this bean.
 */
@Override
@MethodAnnotation
public Bean copy() {
  // Delegates to the copy constructor. The result is a Block2 typed as Bean, so callers must cast
  // it to reach the fields.
  return new Block2(this,((ArgumentHolder)null));
}

}
