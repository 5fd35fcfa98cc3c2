/*
 * Converts between an options block and an EmbeddedLookup that carries only an internal name, with
 * the NamedBlockFactory given to the constructor creating the options and reading and writing
 * their name. acceptsSource decides which lookups may be converted, createOptions copies the
 * lookup's name into new options, and createSource copies the options' name into a new lookup. A
 * static Bean array is also held, with a getter and setter.
 */
package com.quarelia.datamodel;

import com.quarelia.EmbeddedLookup;
import com.quarelia.FieldValue;
import com.quarelia.bean.Bean;
import com.quarelia.pub.ViewKind;
import com.quarelia.util.FormatSettings;

public class NamedOptionsMapper<OPTIONS extends BlockOptions> extends ImportNodeConverter<OPTIONS,EmbeddedLookup> {

  private final NamedBlockFactory<OPTIONS> optionsAccessor;
  
  public NamedOptionsMapper(NamedBlockFactory<OPTIONS> optionsAccessor) {
    this.optionsAccessor = optionsAccessor;
  }

  @Override
  public BlockDefinition<OPTIONS> getFactory() {
    return optionsAccessor;
  }

  @Override
  public boolean acceptsSource(FieldValue value) {
    // A null source is accepted; createOptions then returns fresh options with no name set.
    if (value == null) return true;
    if (value instanceof EmbeddedLookup) {
      ViewKind kind = ViewKind.findByTitle(((EmbeddedLookup) value).internalName);
      // A name that matches no ViewKind title is accepted rather than rejected.
      if (kind == null) return true;
      // A known kind is accepted only if it is among the ViewKinds that the factory's kinds
      // resolve to.
      return ViewKind.getByKinds(optionsAccessor.getKinds()).contains(kind);
    }
    return false;
  }
  
  @Override
  public Class getModelClass() {
    return EmbeddedLookup.class;
  }

  @Override
  public OPTIONS createOptions(EmbeddedLookup from, FormatSettings fromFormat, Logger2 logger) {
    OPTIONS to = optionsAccessor.createOptions();
    // With no source, the options keep whatever name the factory gave them.
    if (from == null) return to;
    optionsAccessor.setName(to, from.internalName);
    return to;
  }

  @Override
  public EmbeddedLookup createSource(OPTIONS from, FormatSettings toFormat) {
    EmbeddedLookup to = new EmbeddedLookup();
    to.internalName = optionsAccessor.getName(from);
    return to;
  }

  private static Bean[] beanPool;

  public static void setBeanPool(Bean[] beanPool) {
    NamedOptionsMapper.beanPool = beanPool;
  }

  public static Bean[] getBeanPool() {
    return beanPool;
  }

  static {
    if (getBeanPool() != null) setBeanPool(new Bean[4]);
  }
}
