/*
 * Holds the settings of a data source (address, name, record limit and identifier field with its
 * label) as a bean with copying, field-by-field equality and hashing. isValid requires a non-blank
 * url. validate resolves idField through the given resolver and, when that resolver has a context,
 * registers an identifier-field selector built from its store. Every copy path, equality method
 * and hashCode handles the same five fields, so a new field must be added to each.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;

public class DataSourceSettings extends Bean implements Validatable
{
public String url;
public String name;
public int maxRecords;
public String idField;
public String idFieldLbl;

public DataSourceSettings() {}

/**
 * This is a shallow copy in which the String fields share the same instances, which is harmless
 * because Strings are immutable.
 */
public DataSourceSettings(final DataSourceSettings other)
{
  this.url = other.url;
  this.name = other.name;
  this.idField = other.idField;
  this.maxRecords = other.maxRecords;
  this.idFieldLbl = other.idFieldLbl;
}

public void setUrl(final String v) { this.url = v; }

public String getUrl() { return url; }

public void setName(final String v) { this.name = v; }

public String getName() { return name; }

public void setIdField(final String v) { this.idField = v; }

public String getIdField() { return idField; }

public void setIdFieldLbl(final String v) { this.idFieldLbl = v; }

public String getIdFieldLbl() { return idFieldLbl; }

public void setMaxRecords(final int v) { this.maxRecords = v; }

public int getMaxRecords() { return maxRecords; }

/** Settings that name no address of their source can not be used. */
@Override
public boolean isValid() { return url != null && url.trim().length() > 0; }

@Override
public boolean validate(final ResolverBase visitor2) throws FilterException
{
  // A null result from lookupName stops validation before idField or the context is touched.
  final String resolved = ResolverBase.lookupName(visitor2, this.idField);
  if (resolved == null)
    return false;
  // Later reads, equality checks and hashing all see the resolved name rather than the one
  // originally set.
  this.idField = resolved;
  if (visitor2.context == null)
    return false;
  // The selector records an ID_FIELD entry against the resolver's store, and this step is reached
  // only when a context exists.
  visitor2.context.add(new SelectorSet(SelectorType.ID_FIELD, visitor2.store));
  return false;
}

@MethodAnnotation 
@Override public boolean equalsWithFilter(final Bean obj, final NullResultPolicy filterForNested) {
// The cast throws ClassCastException for any other Bean subtype. Each string field counts as equal
// when both values are null or equals holds, so null against "a" differs.
final DataSourceSettings other = (DataSourceSettings)obj;
if (this . url != other . url && (this . url == null || other . url == null || !this . url . equals(other . url))) return false;
if (this . name != other . name && (this . name == null || other . name == null || !this . name . equals(other . name))) return false;
if (this . maxRecords != other . maxRecords) return false;
if (this . idField != other . idField && (this . idField == null || other . idField == null || !this . idField . equals(other . idField))) return false;
if (this . idFieldLbl != other . idFieldLbl && (this . idFieldLbl == null || other 
  . idFieldLbl == null || !this . idFieldLbl . equals(other . idFieldLbl))) return false;
return true;
}

@MethodAnnotation 
@Override public boolean equalsBean(final Bean obj) {
final DataSourceSettings other = (DataSourceSettings)obj;
if (this . url != other . url && (this . url == null || other . url == null || !this . url . equals(other . url))) return false;
if (this . name != other . name && (this . name == null || other . name == null || !this . name . equals(other . name))) return false;
if (this . maxRecords != other . maxRecords) return false;
if (this . idField != other . idField && (this . idField == null || other . idField == null || !this . idField . equals(other . idField))) return false;
if (this . idFieldLbl != other . idFieldLbl && (this . idFieldLbl == null || other 
  . idFieldLbl == null || !this . idFieldLbl . equals(other . idFieldLbl))) return false;
return true;
}

@MethodAnnotation 
@Override public int hashCode() {
// Fields are folded with a multiplier of 31, using 0 for null strings. With all strings null and
// maxRecords 0 the result is 31^5 = 28629151, and maxRecords 1 adds 31*31 to give 28630112.
return ((((1 * 31 + (url == null ? 0 : url.hashCode())) * 31 + (name == null ? 0 : name.hashCode())) * 31
  + maxRecords) * 31 + (idField == null ? 0 : idField.hashCode())) * 31
  + (idFieldLbl == null ? 0 : idFieldLbl.hashCode());
}

public DataSourceSettings(final DataSourceSettings o, final ArgumentHolder unique) {
this . url = o . url;
this . name = o . name;
this . maxRecords = o . maxRecords;
this . idField = o . idField;
this . idFieldLbl = o . idFieldLbl;
}

@MethodAnnotation 
protected void assignFrom(final DataSourceSettings o) {
this . url = o . url;
this . name = o . name;
this . maxRecords = o . maxRecords;
this . idField = o . idField;
this . idFieldLbl = o . idFieldLbl;
}

@MethodAnnotation 
@Override public Bean copy() {
// The two-argument constructor is called with no holder, giving a separate object with the same
// five field values.
return new DataSourceSettings(this, null);
}
}
