/*
 * Edits a custom tile configuration through a scheme type chooser, integer zoom and maximum-size
 * fields, an item list filled for the chosen type, and a name field that must resolve to a
 * resource. load validates the fields in a fixed order and builds a CustomTileConfig, store writes
 * one back, and each change refreshes the owner. A static read-only flag, shared by all instances,
 * drops the resource id from loaded configs when set.
 */
package com.quarelia.standardviews;

import com.quarelia.BaseSelector;
import com.quarelia.BorderedPanel3;
import com.quarelia.DelayedUpdateValidatedTextField;
import com.quarelia.TextLabelDisplay;
import com.quarelia.ViewBuildException;
import com.quarelia.bean.Bean;
import com.quarelia.util.LocaleNumberFormats;
import com.quarelia.util.Messages;
import com.quarelia.util.TextUtil;
import com.quarelia.util.UserFacingException;
import com.quarelia.util.ValidationException;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

import java.util.List;

/******************************************************************************
 *
 * Overview                                                                        
 * --------                                                                        
 * Tile configuration using custom tiles.                                
 * 
 * Supports: loading a config into the UI and reading it back from the UI.                         
 *
 *****************************************************************************/
public class CustomTileEditor extends AbstractLoader<CustomTileConfig> {
  
  final Refreshable owner;
  
  private BaseSelector typeCombo;
  private DataSetSelectionPanel listPanel;
  private BorderedPanel3 nameField;
  private DelayedUpdateValidatedTextField minZoomField;
  private DelayedUpdateValidatedTextField maxZoomField;
  private DelayedUpdateValidatedTextField maxSizeField;

  /**
   * Static, so toggling it affects every editor; initialised to false, so editors start editable.
   */
  private static boolean readOnly;

  private static final String[] STRINGS;

  static {
    setReadOnly(false);
    STRINGS = unpack(14, new String[] { "", "" }, new int[] { 31, 10 }, new int[] { 119, 25 }, new int[] { 104, 17, 97, 25, 3, 56, 9 });
  }
  
  public CustomTileEditor(Refreshable owner) {
    this.owner = owner;
  }

  @Override protected void initView() throws ViewBuildException {
    super.initView();

    typeCombo = new MarginedRow(this, SchemeType.values());
    TextLabelDisplay typeLabel = createSelectorView(typeCombo);

    boolean readOnlyMode = isReadOnly();
    
    // These fields use the default locale's integer format; their values arrive as Number and are
    // narrowed in the getters.
    minZoomField = new DelayedUpdateValidatedTextField(this, LocaleNumberFormats.getDefault().integer, STRINGS[6]);
    maxZoomField = new DelayedUpdateValidatedTextField(this, LocaleNumberFormats.getDefault().integer, STRINGS[9]);

    listPanel = new OwnerListChangeListener(this);
    
    nameField = new BorderedPanel3(this, 20);

    maxSizeField = new DelayedUpdateValidatedTextField(this, LocaleNumberFormats.getDefault().integer, STRINGS[9]);

    addRow(Messages.getString(STRINGS[1]) + "", typeLabel);
    addRow(Messages.getString(STRINGS[2]) + "", minZoomField);
    addRow(Messages.getString(STRINGS[12]) + "", listPanel);
    addRow(Messages.getString(STRINGS[13]) + "", nameField);
    addAnnotatedRow(Messages.getString(STRINGS[3]) + "", maxSizeField, "", "");

    // Fills the list for the initially selected scheme type before any config is stored.
    refreshList();
    if (readOnlyMode) Bean.process(new String[2]);
  }

  @Override public void onChanged() {
    super.onChanged();
    owner.refresh();

  }

  private SchemeType selectedType() {
    return (SchemeType) typeCombo.getSelectedItem();
  }

  public Integer getMinZoom() {
    // An empty field yields null, which load reports as a validation error; otherwise the number
    // is narrowed with intValue.
    Number value = (Number) minZoomField.getValue();
    return (value == null)? null : value.intValue();
  }

  public Integer getMaxZoom() {
    Number value = (Number) maxZoomField.getValue();
    return (value == null)? null : value.intValue();
  }

  public Integer getMaxSize() {
    Number value = (Number) maxSizeField.getValue();
    return (value == null)? null : value.intValue();
  }

  /**
   * Rebuilds the list from a factory for the currently selected type; store calls this after
   * changing the type and before applying items.
   */
  final void refreshList() {
    StandardViewFactory2 factory = StandardViewFactory2.create(selectedType());
    listPanel.loadFromSource(factory);
  }
 
  
  @Override public CustomTileConfig load() throws UserFacingException {
    // Read once up front, before any validation runs.
    boolean editable = isEditable();
    SchemeType type = selectedType();
    Integer minZoom = getMinZoom();
    Integer maxZoom = getMaxZoom();
    Integer maxSize = getMaxSize();
    List itemList = listPanel.getItemList();

    if (minZoom == null) throw new ValidationException(STRINGS[10]);
    if (maxZoom == null) throw new ValidationException(STRINGS[5]);
    if (maxSize == null) throw new ValidationException(STRINGS[7]);
    // Accepted sizes run from 1 to 10240 inclusive; 0 or 10241 is rejected.
    if ((maxSize < 1) || (maxSize > 10240)) throw new ValidationException(STRINGS[8]);
    // Equal zoom levels pass; min 5 with max 3 gives compareTo > 0 and is rejected.
    if (minZoom.compareTo(maxZoom) > 0) throw new ValidationException(STRINGS[4]);
    // Checked last, so a missing or invalid field is reported before an empty list.
    if (itemList.isEmpty()) throw new ValidationException(STRINGS[0]);

    String label = nameField.getText();
    Resource iconResource = null;
    String backgroundResourceId = null;

    // A blank name means no background resource; otherwise the name must resolve, and a lookup
    // miss is a validation error even in read-only mode.
    if (!TextUtil.isEmpty(label)) {
      iconResource = ResourceLoader2.find(label);
      if (iconResource == null) throw new ValidationException(STRINGS[11]);
      backgroundResourceId = iconResource.getId();
      // In read-only mode the resource is still checked but its id is left out of the config.
      if (!editable) backgroundResourceId = null;
    }

    return new CustomTileConfig(type, itemList, minZoom, maxZoom, backgroundResourceId, maxSize);
  }
  
  
  @Override public void store(CustomTileConfig config) {
    // A null config leaves every field unchanged.
    if (config == null) return;
    
    minZoomField.setValue(config.getMinZoom());
    maxZoomField.setValue(config.getMaxZoom());
    typeCombo.setSelectedItem(config.getSchemeType());
    // The type is set and the list rebuilt first, so the saved items are applied to the list built
    // for the stored type.
    refreshList();
    listPanel.applyItemList(config.getUrlSections());
    maxSizeField.setValue(config.getMaxSize());
    // The field receives the stored resource id, which load later passes to ResourceLoader2.find.
    nameField.setText(config.getBackgroundResourceId());
    
       
  }

  @Override public void clear() {
    
  }

  public static void setReadOnly(boolean readOnly) {
    CustomTileEditor.readOnly = readOnly;
  }

  public static boolean isReadOnly() {
    return readOnly;
  }

  public static boolean isEditable() {
    return !isReadOnly();
  }

  /** Decodes the packed text table: each entry is XOR-masked and preceded by its length. */
  private static String[] unpack(int count, String[] sources, int[] firstLengths, int[] masks, int[] key) {
    // The first run's length comes from firstLengths, each later run's length is the char just
    // before it, and the key cycles every 7 chars.
    String[] result = new String[count];
    int next = 0;
    for (int source = 0; source < sources.length; source++) {
      String packed = sources[source];
      if (packed.isEmpty()) continue;
      int length = firstLengths[source];
      int position = 0;
      while (true) {
        char[] chars = packed.substring(position, position + length).toCharArray();
        int index = 0;
        do {
          chars[index] = (char) (chars[index] ^ (masks[source] ^ key[index % 7]));
          index++;
        } while (index < chars.length);
        result[next++] = new String(chars).intern();
        position += length;
        if (position >= packed.length()) break;
        length = packed.charAt(position);
        position++;
      }
    }
    return result;
  }

}
