/*
 * Captures a view's style, made of an Appearance plus title and footer font settings, and
 * transfers it onto a DataTable2. create reads the current appearance and fonts from a table.
 * apply writes them back to a target table and can optionally register and activate the default
 * style. Inside an event-queue batch, apply then builds one VIEW_STYLE ChangeEvent2, sets the
 * three colour properties to null on every node, applies the fonts and fires the change.
 * createPresentation and isApplicableTo cover the same set of properties, one to build bindings
 * and one to recognise matching changes. The generated methods compare, hash and copy the three
 * fields as new nested instances.
 */
package com.quarelia;

import com.quarelia.bean.Alias;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeLabel;
import com.quarelia.pub.AbstractAppPanel;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

@TypeLabel("Style")
public class ViewStyle extends Bean<ViewStyle> {
  // ------------------------------------------------------------------
  // SETTINGS
  // ------------------------------------------------------------------

  public Appearance appearance;
  public FontSettings titleStyle;
  @Alias("annoStyle")
  public FontSettings footerStyle;

  // ------------------------------------------------------------------
  // CONSTRUCTION
  // ------------------------------------------------------------------

  public ViewStyle() {
  }

  /**
   * Both fonts are read from the table at construction; the appearance reference is stored as
   * given, so later changes to that object show through here.
   */
  public ViewStyle(Appearance appearance, DataTable2 table) {
    this.appearance = appearance;
    // The cast fixes which footerSource overload the null argument selects.
    this.footerStyle = FontSettings.readFrom(ViewSettings.footerSource((Component) null, table));
    this.titleStyle = FontSettings.readFrom(ViewSettings.titleSource(null, table));
  }

  // ------------------------------------------------------------------
  // INTERFACE
  // ------------------------------------------------------------------

  public void apply(DataTable2 targetTable, boolean activate) {
    // Copy appearance.
    Appearance srcAppearance = Appearance.getAppearanceFor(targetTable, true);
    // Despite its name, srcAppearance is the destination: the target table's Appearance is
    // overwritten from this style's fields.
    srcAppearance.copyFields(this.appearance);

    // Copy font settings to where they're used.
    if (this.footerStyle != null) {
      // A null font setting is skipped, which leaves the target's existing font in place.
      this.footerStyle.writeTo(ViewSettings.footerSource((Component) null, targetTable));
    }
    if (this.titleStyle != null) {
      this.titleStyle.writeTo(ViewSettings.titleSource(null, targetTable));
    }

    // Apply changes.
    targetTable.getEventQueue().beginBatch();
    // endBatch sits in finally, so the batch is closed even if registration, building or firing
    // the change throws.
    try {
      if (activate) {
        // The default style is registered with the table's project registry before it is
        // activated.
        ProjectRegistry pr = ProjectRegistry.forTable(targetTable);
        pr.register(AbstractAppPanel.defaultStyle);
        pr.activate(AbstractAppPanel.defaultStyle);
      }
      // Generate a change.
      ChangeEvent2 change = ChangeEvent2.create(targetTable.getBase(), Constants.VIEW_STYLE, targetTable);
      // Both the colour defaults and the font changes are recorded into the same change before it
      // fires, so listeners see one combined change.
      applyDefaults(change, targetTable);
      applyStyles(change);
      targetTable.getContext().fireChange(change);
    } finally {
      targetTable.getEventQueue().endBatch();
    }
  }

  /**
   * Each colour property is set to null on every node it iterates, with each assignment recorded
   * into the change.
   */
  public static void applyDefaults(ChangeEvent2 change, DataTable2 targetTable) {
    // Visit the title, footer and view colour properties.
    visitAll(Constants.TITLE_COLOURS.KEY, null, change);
    visitAll(Constants.FOOTER_COLOURS.KEY, null, change);
    visitAll(Constants.VIEW_COLOURS.KEY, null, change);
  }

  public static void visitAll(NodeProperty property, Object value, ChangeEvent2 change) {
    DataTable2 dt = change.getTable();
    // The nodes come from the property's own iteration starting at the context root, and every
    // node receives the same value, with the change's table given as both scope arguments.
    Iterator<Key2> it = property.iterateNodes(dt.getContext().getRoot());
    while (it.hasNext()) {
      property.setScopedWith(dt, dt, it.next(), value, change, false);
    }
  }

  /**
   * The fonts that apply already wrote to the table are pushed into the change by their sources.
   */
  private void applyStyles(ChangeEvent2 change) {
    DataTable2 dt = change.getTable();

    // Apply fonts.
    ViewSettings.footerSource((Component) null, dt).applyTo(change);
    ViewSettings.titleSource(null, dt).applyTo(change);
  }

  /**
   * Creates style containing only the properties relevant to this type of style.
   */
  public static ViewStyle create(DataTable2 ds) {
    // The flag passed here is false, unlike the true that apply passes, and the resulting
    // Appearance is stored without copying.
    Appearance app = Appearance.getAppearanceFor(ds, false).get2();
    return new ViewStyle(app, ds);
  }

  /**
   * Builds one session for each property that apply touches (the appearance, two fonts and three
   * colour keys) and wraps them in a CompositeTask. Unlike apply, this requires footerStyle and
   * titleStyle to be non-null, because both are dereferenced.
   */
  public Session2 createPresentation(DataTable2 samplePart) {
    Collection<Session2> sessions = new ArrayList<Session2>();
    sessions.add(new PreferenceBinding2<Appearance>(samplePart, Constants.VIEW_STYLE, this.appearance));
    sessions.add(this.footerStyle.getBinding(ViewSettings.footerSource((Component) null, samplePart)));
    sessions.add(this.titleStyle.getBinding(ViewSettings.titleSource(null, samplePart)));
    sessions.add(new BaseMatcher<>(samplePart, Constants.TITLE_COLOURS.KEY, appearance.viewTitlesTextColour));
    sessions.add(new BaseMatcher<>(samplePart, Constants.FOOTER_COLOURS.KEY, appearance.viewTitlesTextColour));
    sessions.add(new BaseMatcher<>(samplePart, Constants.VIEW_COLOURS.KEY, appearance.viewTitlesTextColour));
    return new CompositeTask(samplePart, sessions);
  }

  /**
   * The checks run in order and return true on the first hit: the change type, either font source,
   * then each of the three colour keys against the table's text colour.
   */
  public static boolean isApplicableTo(ChangeEvent2 change) {
    DataTable2 samplePart = change.getTable();
    if (change.matchesType(Constants.VIEW_STYLE, samplePart)) return true;
    if (ViewSettings.footerSource((Component) null, samplePart).isApplicableToAny(change)) return true;
    if (ViewSettings.titleSource(null, samplePart).isApplicableToAny(change)) return true;
    if (BaseMatcher.matchesChange(change, Constants.TITLE_COLOURS.KEY, samplePart.getTextColour())) return true;
    if (BaseMatcher.matchesChange(change, Constants.FOOTER_COLOURS.KEY, samplePart.getTextColour())) return true;
    if (BaseMatcher.matchesChange(change, Constants.VIEW_COLOURS.KEY, samplePart.getTextColour())) return true;
    return false;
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
    
    // The cast has no type check, so a non-ViewStyle argument throws ClassCastException.
    com.quarelia.ViewStyle other = (com.quarelia.ViewStyle)othero;
    // Identical references, including both null, pass; exactly one null fails; otherwise
    // BeanUtils3.deepEquals compares the nested beans with the filter.
    if (this.appearance != other.appearance && (this.appearance == null || other.appearance == null || !com.quarelia.bean.BeanUtils3.deepEquals(this.appearance, other.appearance, deepCompareCols))) {
      return false;
    }
    if (this.titleStyle != other.titleStyle && (this.titleStyle == null || other.titleStyle == null || !com.quarelia.bean.BeanUtils3.deepEquals(this.titleStyle, other.titleStyle, deepCompareCols))) {
      return false;
    }
    if (this.footerStyle != other.footerStyle && (this.footerStyle == null || other.footerStyle == null || !com.quarelia.bean.BeanUtils3.deepEquals(this.footerStyle, other.footerStyle, deepCompareCols))) {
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
    
    com.quarelia.ViewStyle other = (com.quarelia.ViewStyle)othero;
    // Here the nested beans are compared through their own equalsDeep rather than through
    // BeanUtils3.
    if (this.appearance != other.appearance && (this.appearance == null || other.appearance == null || !this.appearance.equalsDeep(other.appearance))) {
      return false;
    }
    if (this.titleStyle != other.titleStyle && (this.titleStyle == null || other.titleStyle == null || !this.titleStyle.equalsDeep(other.titleStyle))) {
      return false;
    }
    if (this.footerStyle != other.footerStyle && (this.footerStyle == null || other.footerStyle == null || !this.footerStyle.equalsDeep(other.footerStyle))) {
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
    
    int theHash = 1;
    // With all three fields null the result is 1*31*31*31 = 29791; each non-null field contributes
    // its own hashCode at its position.
    theHash = 31 * theHash + (this.appearance == null ? 0 : this.appearance.hashCode());
    theHash = 31 * theHash + (this.titleStyle == null ? 0 : this.titleStyle.hashCode());
    theHash = 31 * theHash + (this.footerStyle == null ? 0 : this.footerStyle.hashCode());
    return theHash;
    
  }
  
  /**
   * Copy constructor for this object.
   * @param source Source object.
   * @param dummy Argument to give this constructor a unique signature (ignored).
   */
  public ViewStyle(com.quarelia.ViewStyle source, ArgumentHolder dummy) {
    
    // Each nested bean is rebuilt as a new instance through its copy constructor, so replacing
    // fields on the copy's appearance or fonts does not touch the source's objects.
    this.appearance = (source.appearance == null ? null : new com.quarelia.Appearance(source.appearance, null));
    this.titleStyle = (source.titleStyle == null ? null : new com.quarelia.FontSettings(source.titleStyle, null));
    this.footerStyle = (source.footerStyle == null ? null : new com.quarelia.FontSettings(source.footerStyle, null));
    
  }
  

  /**
   * Copies all the values from another object.
   * @param source Source object.
   */
  @MethodAnnotation
  protected void copyValues(com.quarelia.ViewStyle source) {
    
    // All three fields are replaced with new instances; the nested objects held before are
    // dropped, not updated in place.
    this.appearance = (source.appearance == null ? null : new com.quarelia.Appearance(source.appearance, null));
    this.titleStyle = (source.titleStyle == null ? null : new com.quarelia.FontSettings(source.titleStyle, null));
    this.footerStyle = (source.footerStyle == null ? null : new com.quarelia.FontSettings(source.footerStyle, null));
    
  }
  

  /**
   * Creates a deep copy of this instance.
   * @return Copy of this instance.
   */
  @Override
  @MethodAnnotation
  public ViewStyle copy() {
    
    // The return type is narrowed to ViewStyle, whereas ModeSettings.copy returns Bean.
    return new com.quarelia.ViewStyle(this, null);
    
  }
  
}
