/*
 * Defines the shared state of a named control that holds default and selected options, both as
 * index lists and as name lists. Subclasses report how many options exist through optionCount.
 * After the inherited XML read, readXml turns the single-value legacy fields into one-element
 * lists. equalsNested, equalsContent and hashCode all walk the same ten fields in the same order.
 * The copy constructor and copyFields assign every field from a source instance, and they pass the
 * four lists through ListCopier.copy instead of sharing the source references.
 */
package com.quarelia;

import java.util.ArrayList;

import org.jdom2.Element;

import com.quarelia.bean.Alias;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.TypeReference;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(group = "ProjectModel",
 value = "NamedDataControl"
)
@TypeReference(NamedMeasure.class)
public abstract class NamedDataControl extends ReflectiveBean {
  @FieldTagThree()
  public String name;
  @FieldTagThree()
  public SelectionMode selection;
  public boolean allowNone;
  public boolean tabSpecific;
  /**
   * Carries the alias "defaultIndex"; readXml moves any value found here into defaultIndexes and
   * then sets this field back to null, so after a read it is normally null.
   */
  @Deprecated()
  @Alias(value = "defaultIndex")
  @BeanOptions(namingRead = Visibility.EXCLUDE,namingWrite = Visibility.EXCLUDE,serialization = Visibility.EXCLUDE,exposure = Visibility.EXCLUDE)
  public Integer _LEGACY_defaultIndex;
  @FieldTagThree()
  @FieldMarkerF
  public ArrayList<Integer> defaultIndexes;
  @FieldTagThree()
  @FieldMarkerF
  public ArrayList<String> defaultNames;
  /**
   * Counterpart of _LEGACY_defaultIndex under the alias "selectedIndex"; readXml moves it into
   * selectedIndexes and nulls it in the same way.
   */
  @Deprecated()
  @Alias(value = "selectedIndex")
  @BeanOptions(namingRead = Visibility.EXCLUDE,namingWrite = Visibility.EXCLUDE,serialization = Visibility.EXCLUDE,exposure = Visibility.EXCLUDE)
  public Integer _LEGACY_selectedIndex;
  @FieldTagThree()
  @FieldMarkerF
  public ArrayList<Integer> selectedIndexes;
  @FieldTagThree()
  @FieldMarkerF
  public ArrayList<String> selectedNames;
  /**
   * Starts with no selection, allowNone false and tabSpecific true; the four lists start empty so
   * callers can add to them at once, while name stays null.
   */
  public NamedDataControl() {
    super();
    selection = SelectionMode.NO_SELECTION;
    allowNone = false;
    tabSpecific = true;
    _LEGACY_defaultIndex = null;
    defaultIndexes = new ArrayList<Integer>();
    defaultNames = new ArrayList<String>();
    selectedIndexes = new ArrayList<Integer>();
    selectedNames = new ArrayList<String>();
  }
  @Override
  public void readXml(final SerializerOptions context, final Element element) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
    // The inherited read must run first, because it fills the legacy fields that the migration
    // below inspects.
    super.readXml(context, element);
    // The migration runs only when at least one legacy value was read; data that already uses the
    // list fields passes through unchanged.
    if ((_LEGACY_defaultIndex!= null)||(_LEGACY_selectedIndex!= null)) {
      // Example: a legacy defaultIndex of 2 with optionCount() returning 3 sets selection to
      // SINGLE_SELECTION, makes defaultIndexes [2] and nulls the legacy field. With 0 or 1
      // options, selection keeps whatever value was read.
      int count = (optionCount());
      if (count> 1) {
        selection = SelectionMode.SINGLE_SELECTION;
      }
      if (_LEGACY_defaultIndex!= null) {
        // Builds a new list rather than appending, so any defaultIndexes read from the same
        // element is replaced by the single legacy value.
        defaultIndexes = new ArrayList<Integer>();
        defaultIndexes.add(_LEGACY_defaultIndex);
        // Nulling the legacy field makes the migration one-shot: a second readXml call on the same
        // instance will not rebuild the list unless the read sets the field again.
        _LEGACY_defaultIndex = null;
      }
      if (_LEGACY_selectedIndex!= null) {
        selectedIndexes = new ArrayList<Integer>();
        selectedIndexes.add(_LEGACY_selectedIndex);
        _LEGACY_selectedIndex = null;
      }
    }
  }

  /**
   * Subclasses return the number of options they offer; in this class it is consulted only by
   * readXml to choose between keeping the read selection mode and forcing SINGLE_SELECTION.
   */
  public abstract int optionCount();

  @MethodAnnotation()
  @Override
  public boolean equalsNested(final Bean obj, final NullResultPolicy filterForNested) {
    // The caller must pass a NamedDataControl; any other Bean makes this cast throw
    // ClassCastException. Fields are checked in declaration order and the first mismatch returns
    // false.
    NamedDataControl second = (NamedDataControl) obj;
    // Two null names count as equal; a null name never equals a non-null one.
    if (!(((this.name == second.name) || ((this.name!=null) && (second.name!=null) && (this.name.equals(second.name)))))) {
      return false;
    }
    if (!(this.selection == second.selection)) {
      return false;
    }
    if (!(this.allowNone == second.allowNone)) {
      return false;
    }
    if (!(this.tabSpecific == second.tabSpecific)) {
      return false;
    }
    if (!(((this._LEGACY_defaultIndex == second._LEGACY_defaultIndex) || ((this._LEGACY_defaultIndex!=null) && (second._LEGACY_defaultIndex!=null) && (this._LEGACY_defaultIndex.equals(second._LEGACY_defaultIndex)))))) {
      return false;
    }
    // List fields match when they are the same reference, or when both are non-null, of the same
    // runtime class, and BeanUtils3.getField accepts them under filterForNested.
    if (!(((this.defaultIndexes == second.defaultIndexes) || ((this.defaultIndexes!=null) && (second.defaultIndexes!=null) && ((this.defaultIndexes.getClass() == second.defaultIndexes.getClass()) && (((BeanUtils3.getField(this.defaultIndexes, second.defaultIndexes, filterForNested)||((this.defaultIndexes == null)&&(second.defaultIndexes == null) ))))))))) {
      return false;
    }
    if (!(((this.defaultNames == second.defaultNames) || ((this.defaultNames!=null) && (second.defaultNames!=null) && ((this.defaultNames.getClass() == second.defaultNames.getClass()) && (((BeanUtils3.getField(this.defaultNames, second.defaultNames, filterForNested)||((this.defaultNames == null)&&(second.defaultNames == null) ))))))))) {
      return false;
    }
    if (!(((this._LEGACY_selectedIndex == second._LEGACY_selectedIndex) || ((this._LEGACY_selectedIndex!=null) && (second._LEGACY_selectedIndex!=null) && (this._LEGACY_selectedIndex.equals(second._LEGACY_selectedIndex)))))) {
      return false;
    }
    if (!(((this.selectedIndexes == second.selectedIndexes) || ((this.selectedIndexes!=null) && (second.selectedIndexes!=null) && ((this.selectedIndexes.getClass() == second.selectedIndexes.getClass()) && (((BeanUtils3.getField(this.selectedIndexes, second.selectedIndexes, filterForNested)||((this.selectedIndexes == null)&&(second.selectedIndexes == null) ))))))))) {
      return false;
    }
    if (!(((this.selectedNames == second.selectedNames) || ((this.selectedNames!=null) && (second.selectedNames!=null) && ((this.selectedNames.getClass() == second.selectedNames.getClass()) && (((BeanUtils3.getField(this.selectedNames, second.selectedNames, filterForNested)||((this.selectedNames == null)&&(second.selectedNames == null) ))))))))) {
      return false;
    }
    return true;
  }

  @MethodAnnotation()
  @Override
  public boolean equalsContent(final Bean obj) {
    // Same field-by-field order as equalsNested, but the lists go through the two-argument
    // BeanUtils3.getField with no nested filter.
    NamedDataControl second = (NamedDataControl) obj;
    if (!(((this.name == second.name) || ((this.name!=null) && (second.name!=null) && (this.name.equals(second.name)))))) {
      return false;
    }
    if (!(this.selection == second.selection)) {
      return false;
    }
    if (!(this.allowNone == second.allowNone)) {
      return false;
    }
    if (!(this.tabSpecific == second.tabSpecific)) {
      return false;
    }
    if (!(((this._LEGACY_defaultIndex == second._LEGACY_defaultIndex) || ((this._LEGACY_defaultIndex!=null) && (second._LEGACY_defaultIndex!=null) && (this._LEGACY_defaultIndex.equals(second._LEGACY_defaultIndex)))))) {
      return false;
    }
    if (!(((this.defaultIndexes == second.defaultIndexes) || ((this.defaultIndexes!=null) && (second.defaultIndexes!=null) && ((this.defaultIndexes.getClass() == second.defaultIndexes.getClass()) && (((BeanUtils3.getField(this.defaultIndexes, second.defaultIndexes)||((this.defaultIndexes == null)&&(second.defaultIndexes == null) ))))))))) {
      return false;
    }
    if (!(((this.defaultNames == second.defaultNames) || ((this.defaultNames!=null) && (second.defaultNames!=null) && ((this.defaultNames.getClass() == second.defaultNames.getClass()) && (((BeanUtils3.getField(this.defaultNames, second.defaultNames)||((this.defaultNames == null)&&(second.defaultNames == null) ))))))))) {
      return false;
    }
    if (!(((this._LEGACY_selectedIndex == second._LEGACY_selectedIndex) || ((this._LEGACY_selectedIndex!=null) && (second._LEGACY_selectedIndex!=null) && (this._LEGACY_selectedIndex.equals(second._LEGACY_selectedIndex)))))) {
      return false;
    }
    if (!(((this.selectedIndexes == second.selectedIndexes) || ((this.selectedIndexes!=null) && (second.selectedIndexes!=null) && ((this.selectedIndexes.getClass() == second.selectedIndexes.getClass()) && (((BeanUtils3.getField(this.selectedIndexes, second.selectedIndexes)||((this.selectedIndexes == null)&&(second.selectedIndexes == null) ))))))))) {
      return false;
    }
    if (!(((this.selectedNames == second.selectedNames) || ((this.selectedNames!=null) && (second.selectedNames!=null) && ((this.selectedNames.getClass() == second.selectedNames.getClass()) && (((BeanUtils3.getField(this.selectedNames, second.selectedNames)||((this.selectedNames == null)&&(second.selectedNames == null) ))))))))) {
      return false;
    }
    return true;
  }

  @MethodAnnotation()
  @Override
  public int hashCode() {
    String[]registry = TableSelectionUpdater.getNames();
    int result = 1;
    // Standard 31-multiplier hash over the same fields equality compares. Example: name null, then
    // selection NO_SELECTION, give 31 + ordinal after two steps. Enums add their ordinal and
    // booleans add 1231 or 1237, as Boolean.hashCode does, and the int arithmetic wraps on
    // overflow.
    result = ((result* 31)+ ((this.name == null)? 0 :this.name.hashCode()));
    result = ((result* 31)+ ((this.selection == null)? 0 :this.selection.ordinal()));
    result = ((result* 31)+ (this.allowNone? 1231 : 1237));
    result = ((result* 31)+ (this.tabSpecific? 1231 : 1237));
    result = ((result* 31)+ ((this._LEGACY_defaultIndex == null)? 0 :this._LEGACY_defaultIndex.hashCode()));
    result = ((result* 31)+ ((this.defaultIndexes == null)? 0 :this.defaultIndexes.hashCode()));
    result = ((result* 31)+ ((this.defaultNames == null)? 0 :this.defaultNames.hashCode()));
    result = ((result* 31)+ ((this._LEGACY_selectedIndex == null)? 0 :this._LEGACY_selectedIndex.hashCode()));
    result = ((result* 31)+ ((this.selectedIndexes == null)? 0 :this.selectedIndexes.hashCode()));
    result = ((result* 31)+ ((this.selectedNames == null)? 0 :this.selectedNames.hashCode()));
    if (registry == null) {
      Bean.register(new String[1]);
    }
    return result;
  }

  /**
   * Builds an instance from copyFrom; name and the Integer legacy fields share the source
   * references, which is harmless because String and Integer are immutable.
   */
  public NamedDataControl(final NamedDataControl copyFrom, final ArgumentHolder marker) {
    super();
    String[]registry = TableSelectionUpdater.getNames();
    name = copyFrom.name;
    selection = copyFrom.selection;
    allowNone = copyFrom.allowNone;
    tabSpecific = copyFrom.tabSpecific;
    _LEGACY_defaultIndex = copyFrom._LEGACY_defaultIndex;
    // Each list goes through ListCopier.copy instead of sharing the source reference, and a null
    // source list stays null.
    defaultIndexes = ((copyFrom.defaultIndexes == null) ? null : ListCopier.<ArrayList<Integer>, Integer> copy(copyFrom.defaultIndexes));
    defaultNames = ((copyFrom.defaultNames == null) ? null : ListCopier.<ArrayList<String>, String> copy(copyFrom.defaultNames));
    _LEGACY_selectedIndex = copyFrom._LEGACY_selectedIndex;
    selectedIndexes = ((copyFrom.selectedIndexes == null) ? null : ListCopier.<ArrayList<Integer>, Integer> copy(copyFrom.selectedIndexes));
    selectedNames = ((copyFrom.selectedNames == null) ? null : ListCopier.<ArrayList<String>, String> copy(copyFrom.selectedNames));
    if (Bean.getRegistryInstance() == null) {
      TableSelectionUpdater.setNames(new String[1]);
    }
  }

  @MethodAnnotation()
  protected void copyFields(final NamedDataControl copyFrom) {
    name = copyFrom.name;
    selection = copyFrom.selection;
    allowNone = copyFrom.allowNone;
    tabSpecific = copyFrom.tabSpecific;
    _LEGACY_defaultIndex = copyFrom._LEGACY_defaultIndex;
    defaultIndexes = ((copyFrom.defaultIndexes == null) ? null : ListCopier.<ArrayList<Integer>, Integer> copy(copyFrom.defaultIndexes));
    defaultNames = ((copyFrom.defaultNames == null) ? null : ListCopier.<ArrayList<String>, String> copy(copyFrom.defaultNames));
    _LEGACY_selectedIndex = copyFrom._LEGACY_selectedIndex;
    selectedIndexes = ((copyFrom.selectedIndexes == null) ? null : ListCopier.<ArrayList<Integer>, Integer> copy(copyFrom.selectedIndexes));
    selectedNames = ((copyFrom.selectedNames == null) ? null : ListCopier.<ArrayList<String>, String> copy(copyFrom.selectedNames));
  }

}
