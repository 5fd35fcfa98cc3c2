/*
 * Settings for reading a JSON file as tabular data: preset settings, a record path that picks
 * which nodes become rows, and a list of field paths that pick the columns. readXml accepts older
 * XML that stored the preset values under top-level names. It reads them into the three _LEGACY_
 * fields, moves any non-null value into presetOptions, and then clears them. createReader hands
 * back the shared ColorUtil.instance rather than building a reader per call.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;

import org.jdom2.Element;

@com.quarelia.bean.TypeInfo(group = "DataManagerApi", value = "JsonReaderOptions", description = "JSON data (.json file)")
@com.quarelia.bean.restapi.RestApiSpec(value = {
    @com.quarelia.bean.restapi.ApiInfo(path = "Format", value = @com.quarelia.bean.restapi.RestApiTypeDoc(params = {
        @com.quarelia.bean.restapi.RestMethodOptions(".") })),
    @com.quarelia.bean.restapi.ApiInfo(name = "Mapping", path = "Mapping"),
    @com.quarelia.bean.restapi.ApiInfo(path = "Data structure", value = @com.quarelia.bean.restapi.RestApiTypeDoc(params = {
        @com.quarelia.bean.restapi.RestMethodOptions(value = "presetOptions/preset", cardinality = com.quarelia.bean.restapi.Cardinality.ONE_AND_HALF, 
                hint="Configure how the hierarchical JSON data structure should map to tabular data (records/rows and fields/columns). Start by choosing the best auto-configured data structure, reviewing the DATA tab for results, then customise or delete further if needed.") })),
    @com.quarelia.bean.restapi.ApiInfo(path = "Record path", value = {
        @com.quarelia.bean.restapi.RestApiTypeDoc(params = {
            @com.quarelia.bean.restapi.RestMethodOptions(value = "recordPath", cardinality = com.quarelia.bean.restapi.Cardinality.ONE_AND_HALF) }),
        @com.quarelia.bean.restapi.RestApiTypeDoc(params = {
            @com.quarelia.bean.restapi.RestMethodOptions(value = "fieldsToCapture") }) }),
    @com.quarelia.bean.restapi.ApiInfo(path = "Fields") })
public class JsonReaderOptions extends FileReaderOptions
{
  public static final String fileTypeName = "JSON data (.json file)";

  // Each of the three _LEGACY_ fields carries the old element name as its Alias and is excluded
  // from serialization, deserialization, naming and exposure. Outside readXml they are expected to
  // stay null.
  @com.quarelia.bean.BeanOptions(deserialization = com.quarelia.bean.Visibility.EXCLUDE, serialization = com.quarelia.bean.Visibility.EXCLUDE, naming = com.quarelia.bean.Visibility.EXCLUDE, exposure = com.quarelia.bean.Visibility.EXCLUDE)
  @com.quarelia.bean.restapi.ColumnSpec(hidden=true)
  @com.quarelia.bean.Alias("preset")
  public String _LEGACY_preset;

  @com.quarelia.bean.BeanOptions(deserialization = com.quarelia.bean.Visibility.EXCLUDE, serialization = com.quarelia.bean.Visibility.EXCLUDE, naming = com.quarelia.bean.Visibility.EXCLUDE, exposure = com.quarelia.bean.Visibility.EXCLUDE)
  @com.quarelia.bean.Alias("presetErrMsg")
  @com.quarelia.bean.restapi.ColumnSpec(hidden=true)
  public String _LEGACY_presetErrMsg = null;

  @com.quarelia.bean.BeanOptions(deserialization = com.quarelia.bean.Visibility.EXCLUDE, serialization = com.quarelia.bean.Visibility.EXCLUDE, naming = com.quarelia.bean.Visibility.EXCLUDE, exposure = com.quarelia.bean.Visibility.EXCLUDE)
  @com.quarelia.bean.Alias("lastSuccessfullyAppliedPreset")
  @com.quarelia.bean.restapi.ColumnSpec(hidden=true)
  public String _LEGACY_lastSuccessfullyAppliedPreset = null;


  // Holds the current preset and its error and last-applied values. These are the targets that
  // readXml copies legacy values into.
  public PresetOptions presetOptions = new PresetOptions();
  
  
  @com.quarelia.bean.restapi.ColumnSpec(type = com.quarelia.bean.restapi.FieldType2.TEXT, label = "Record path", 
          description = "Identifies which nodes in the hierarchy correlate to records in the output. Like a filesystem path: slash-delimited key names, with \"*\" matching any single node at that level. So \"*\" is every top-level element, \"root/*\" every child of root, and \"person/*/address/*\" every address of every person. See the \"Instructions\" tab for more examples.", 
          requirement = @com.quarelia.bean.restapi.RestRequirementOptions(example = "Please provide a record path"))
  @com.quarelia.bean.FieldTagThree
  public String recordPath = "*";


  @com.quarelia.bean.restapi.ColumnSpec(type = com.quarelia.bean.restapi.FieldType2.LIST, label = "Fields",
          description = "Identifies which nodes in the hierarchy correlate to fields in the output - one path per field, written from the top of the document in the same slash-and-wildcard form as the record path, such as \"person/*/name\" or \"person/*/address/*/city\". See the \"Instructions\" tab for more examples.", 
          addLabel = "Add field", editorStyle = com.quarelia.bean.restapi.ListEditorStyle.EXPANDABLE, 
          requirement = @com.quarelia.bean.restapi.RestRequirementOptions(example = "Please provide at least one JSON path"))
  @com.quarelia.bean.FieldTagThree
  public ArrayList<SingleJsonPath> fieldsToCapture = new ArrayList<SingleJsonPath>();


  { fieldsToCapture.add(new SingleJsonPath()); }

  // Returns the same static instance on every call, so any state it keeps is shared by all
  // JsonReaderOptions objects.
  @Override
  public DataFormat createReader() {
    return ColorUtil.instance;
  }

  @Override
  public void readXml(com.quarelia.bean.SerializerOptions context, Element element) throws ClassNotFoundException, IllegalAccessException,
      InstantiationException {
    // Clears the legacy fields first, so a value left over from an earlier read cannot be moved
    // into presetOptions when the current XML lacks that old element.
    _LEGACY_preset = null;
    _LEGACY_presetErrMsg = null;
    _LEGACY_lastSuccessfullyAppliedPreset = null;
    // The superclass read fills the fields from the element, including the legacy fields under
    // their alias names.
    super.readXml(context, element);
    // values stored under the old top-level names are moved into presetOptions
    if (_LEGACY_preset != null) {
      presetOptions.preset = _LEGACY_preset;
    }
    if (_LEGACY_presetErrMsg != null) {
      presetOptions.presetErrMsg = _LEGACY_presetErrMsg;
    }
    if (_LEGACY_lastSuccessfullyAppliedPreset != null) {
      presetOptions.lastSuccessfullyAppliedPreset = _LEGACY_lastSuccessfullyAppliedPreset;
    }
    // Clearing again keeps the rule that the legacy fields are null once readXml returns.
    _LEGACY_preset = null;
    _LEGACY_presetErrMsg = null;
    _LEGACY_lastSuccessfullyAppliedPreset = null;
  }
}
