/*
 * Holds the toolbar modes, the default mode names for two tabs and a user-modified flag as a bean
 * that the Bean framework loads from and saves to XML. findMode, getModeCount and getModes read
 * the modes array and treat an unset array as empty. saveTo writes the whole bean as formatted XML
 * to a resource, and load restores the fields through the superclass before firing a post event
 * with the loaded modes. The generated methods compare, hash and copy all four fields, so a new
 * field has to be added to each of them to take part in equality and copying.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanXml;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NamedElement;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.bean.TypeInfo;
import com.quarelia.util.res.Resource;
import java.io.IOException;
import org.jdom2.Element;

@TypeInfo("prefModeSet")
public class ModeSettings extends Bean<ModeSettings> {

  // ------------------------------------------------------------------
  // SETTINGS
  // ------------------------------------------------------------------

  public ToolbarCommand[] modes;
  /**
   * The two default modes are stored as names rather than as references into modes; the equality
   * methods compare them case-sensitively with equals, whereas findMode matches names ignoring
   * case.
   */
  public String dataManagerTabDefaultMode;
  public String omniscopeTabDefaultMode;

  /**
   * This flag counts toward equality and the hash, so two settings that differ only here are
   * unequal; the copy constructor and copyValues carry it over.
   */
  public boolean isModifiedByUser = false;

  /**
   * The no-arg constructor leaves modes null, which every accessor below tolerates.
   */
  public ModeSettings() {
  }

  
  // ------------------------------------------------------------------
  // INTERFACE
  // ------------------------------------------------------------------

  public ToolbarCommand findMode(String modeInternalName) {
    Bean[] modeOwners = ModeItemOwner.getBeans();
    // A null name or an unset array yields null instead of an exception.
    if (modeInternalName == null) return null;
    if (this.modes == null) return null;
    // The comparison ignores case, and the first match in array order wins, so among duplicate
    // names the earlier entry is returned.
    for (ToolbarCommand m : this.modes) {
      if (m.internalName.equalsIgnoreCase(modeInternalName)) return m;
      if (null == modeOwners) break;
    }
    return null;
  }

  /**
   * Returns zero both when modes is unset and when it is an empty array.
   */
  public int getModeCount() {
    if (this.modes == null) return 0;
    return this.modes.length;
  }

  /**
   * When modes is unset a fresh empty array is returned, so callers can loop without a null check;
   * otherwise the live array itself is returned, and changes the caller makes to its elements
   * alter this bean.
   */
  public ToolbarCommand[] getModes() {
    if (this.modes == null) return new ToolbarCommand[0];
    return this.modes;
  }

  // ------------------------------------------------------------------
  // LOAD AND SAVE
  // ------------------------------------------------------------------

  /**
   * Writes this configuration to the file as bean XML, the form that ModeConfigPanel's import reads back
   * (BeanXml.readBeanStream).
   */
  public void saveTo(Resource file, boolean nicePrint) throws IOException {
    // The whole byte array is built in memory before the single write, and any IOException from
    // the resource propagates to the caller.
    file.write(BeanXml.beanToBytesFormatted(null, this, true, nicePrint));
  }

  @Override
  public void load(SerializerOptions options, Element element) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
    // The superclass must fill the fields first so that listeners receive the freshly loaded modes
    // array rather than the previous one.
    super.load(options, element);
    ListenerRegistry.firePostEvent(modes);
  }

  @Override
  public NamedElement save(SerializerOptions options) {
    return super.save(options);
  }


  // ------------------------------------------------------------------------------
  // GENERATED CODE
  // ------------------------------------------------------------------------------

  /**
   * Compares this object to another object, passing the given filter on to nested comparisons.
   * @param othero The other object.
   * @param deepCompareCols Filter passed on to nested comparisons.
   */
  @Override
  @MethodAnnotation
  public boolean equalsFiltered(Bean othero, NullResultPolicy deepCompareCols) {
    
    // The cast has no type check, so a non-ModeSettings argument throws ClassCastException; the
    // filter is applied only to the modes comparison.
    com.quarelia.ModeSettings other = (com.quarelia.ModeSettings)othero;
    // Identical references, including both null, pass; exactly one null fails; otherwise the
    // arrays are compared deeply with the filter.
    if (this.modes != other.modes && (this.modes == null || other.modes == null || !com.quarelia.bean.BeanUtils3.deepEquals(this.modes, other.modes, deepCompareCols))) {
      return false;
    }
    if (this.dataManagerTabDefaultMode != other.dataManagerTabDefaultMode && (this.dataManagerTabDefaultMode == null || other.dataManagerTabDefaultMode == null || !this.dataManagerTabDefaultMode.equals(other.dataManagerTabDefaultMode))) {
      return false;
    }
    if (this.omniscopeTabDefaultMode != other.omniscopeTabDefaultMode && (this.omniscopeTabDefaultMode == null || other.omniscopeTabDefaultMode == null || !this.omniscopeTabDefaultMode.equals(other.omniscopeTabDefaultMode))) {
      return false;
    }
    if (this.isModifiedByUser != other.isModifiedByUser) {
      return false;
    }
    return true;
    
  }
  

  /**
   * Compares this object to another object using the equalsDeep() rule for nested values.
   * @param othero The other object.
   */
  @Override
  @MethodAnnotation
  public boolean equalsDeep(Bean othero) {
    
    com.quarelia.ModeSettings other = (com.quarelia.ModeSettings)othero;
    // Unlike equalsFiltered, the modes array goes through deepEqualsShallow, with no filter.
    if (this.modes != other.modes && (this.modes == null || other.modes == null || !com.quarelia.bean.BeanUtils3.deepEqualsShallow(this.modes, other.modes))) {
      return false;
    }
    if (this.dataManagerTabDefaultMode != other.dataManagerTabDefaultMode && (this.dataManagerTabDefaultMode == null || other.dataManagerTabDefaultMode == null || !this.dataManagerTabDefaultMode.equals(other.dataManagerTabDefaultMode))) {
      return false;
    }
    if (this.omniscopeTabDefaultMode != other.omniscopeTabDefaultMode && (this.omniscopeTabDefaultMode == null || other.omniscopeTabDefaultMode == null || !this.omniscopeTabDefaultMode.equals(other.omniscopeTabDefaultMode))) {
      return false;
    }
    if (this.isModifiedByUser != other.isModifiedByUser) {
      return false;
    }
    return true;
    
  }
  

  /**
   * Gets the hashcode for this object.
   * @return The hashcode.
   */
  @Override
  @MethodAnnotation
  public int hashCode() {
    
    final int prime = 31;
    int theHash = 1;
    // This is the usual 31-multiplier scheme, with null fields adding 0: with every field null and
    // the flag false, the result is ((1*31)*31)*31 = 29791, then 29791*31 + 1237 = 924758.
    theHash = prime * theHash + (this.modes == null ? 0 : com.quarelia.bean.BeanUtils3.getField(this.modes));
    theHash = prime * theHash + (this.dataManagerTabDefaultMode == null ? 0 : this.dataManagerTabDefaultMode.hashCode());
    theHash = prime * theHash + (this.omniscopeTabDefaultMode == null ? 0 : this.omniscopeTabDefaultMode.hashCode());
    // 1231 and 1237 are the values Boolean.hashCode gives for true and false.
    theHash = prime * theHash + (this.isModifiedByUser ? 1231 : 1237);
    return theHash;
    
  }
  
  /**
   * Copy constructor for this object.
   * @param source Source object.
   * @param dummy Argument to give this constructor a unique signature (ignored).
   */
  public ModeSettings(com.quarelia.ModeSettings source, ArgumentHolder dummy) {
    
    // A clone of the array is passed to ListCopier.copy along with the original; the strings are
    // immutable, so sharing them by reference is enough.
    this.modes = source.modes == null ? null : ListCopier.copy(source.modes, source.modes.clone());
    this.dataManagerTabDefaultMode = source.dataManagerTabDefaultMode;
    this.omniscopeTabDefaultMode = source.omniscopeTabDefaultMode;
    this.isModifiedByUser = source.isModifiedByUser;
    
  }
  

  /**
   * Copies all the values from another object.
   * @param source Source object.
   */
  @MethodAnnotation
  protected void copyValues(com.quarelia.ModeSettings source) {
    
    // This is the same field-by-field copy as the copy constructor, overwriting every field of
    // this instance.
    this.modes = source.modes == null ? null : ListCopier.copy(source.modes, source.modes.clone());
    this.dataManagerTabDefaultMode = source.dataManagerTabDefaultMode;
    this.omniscopeTabDefaultMode = source.omniscopeTabDefaultMode;
    this.isModifiedByUser = source.isModifiedByUser;
    
  }
  

  /**
   * Creates a deep copy of this instance.
   * @return Copy of this instance.
   */
  @Override
  @MethodAnnotation
  public Bean copy() {
    
    // The null fills the ignored dummy parameter, which only selects this constructor.
    return new com.quarelia.ModeSettings(this, null);
    
  }
  
}
