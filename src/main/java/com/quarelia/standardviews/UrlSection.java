/*
 * One section of a URL, holding either literal text or, when property is set, a property reference
 * that toString wraps in square brackets. Equality and hashCode both use the text and the flag.
 * Copies share the immutable string.
 */
package com.quarelia.standardviews;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;

@TypeInfo("urlsection")
public class UrlSection extends Bean<UrlSection> {

  public String text;
  public boolean property;

  public UrlSection() {}

  public UrlSection(String text) {
    // Single-argument sections default to literal text.
    this(text, false);
  }

  public UrlSection(String text, boolean property) {
    this.text = text;
    this.property = property;
  }

  public String getText() {
    return text;
  }

  public boolean isProperty() {
    return property;
  }

  @Override
  public String toString() {
    if (property) {
      // For example, text "host" gives "[host]" as a property and "host" otherwise. With null
      // text, a property gives "[null]" and a literal section returns null.
      return "[" + text + "]";
    }
    return text;
  }
  @Override
  @MethodAnnotation()
  public boolean isEqualTo(Bean obj, NullResultPolicy filterForNested) {
    UrlSection other = (UrlSection)obj;
    // Null-tolerant string comparison. The policy argument is not used because neither field is a
    // nested bean.
    if (text != other.text && (text == null || other.text == null || !text.equals(other.text)))
      return false;
    if (property != other.property)
      return false;
    return true;
  }
  @Override
  @MethodAnnotation()
  public boolean isEqualTo(Bean obj) {
    UrlSection other = (UrlSection)obj;
    if (text != other.text && (text == null || other.text == null || !text.equals(other.text)))
      return false;
    if (property != other.property)
      return false;
    return true;
  }
	@Override
	@MethodAnnotation()
	public int hashCode() {
		int hash = 1;
		hash = hash * 31 + (text == null ? 0 : text.hashCode());
		// 1231 and 1237 are the values Boolean.hashCode uses for true and false.
		hash = hash * 31 + (property ? 1231 : 1237);
		return hash;
	}
  public UrlSection(UrlSection copyFrom, ArgumentHolder marker) {
    // The marker is ignored. Sharing the string is safe to treat as a copy because strings are
    // immutable.
    this.text = copyFrom.text;
    this.property = copyFrom.property;  
  }


  @MethodAnnotation()
  protected void copyFields(UrlSection copyFrom) {
    this.text = copyFrom.text;
    this.property = copyFrom.property;
  }
  @Override
  @MethodAnnotation()
  public Bean deepCopy() { return new UrlSection(this, null); }
  
}
