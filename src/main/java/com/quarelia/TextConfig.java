/*
 * Holds text output settings: a format object that may be any of three format classes, and a
 * verbosity enum. Format equality first requires both sides to be the same runtime class and then
 * hands off to BeanUtils3, with or without the nested policy; verbosity compares by identity. Both
 * copy paths replace format with the result of ListCopier.copyAs(Object.class, ...) and share
 * verbosity.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.restapi.AbstractEmptyBean;
import com.quarelia.bean.restapi.RestFieldOptions;

public class TextConfig extends AbstractEmptyBean {
	/**
	 * Typed as Object because it holds one of the listed classes; which one it is comes from its
	 * runtime class.
	 */
	@RestFieldOptions({TextContent.class, JsonSchemaFormat.class, JsonObjectFormat.class})
	public Object format;
	public Verbosity2 verbosity;

	public TextConfig() {
	}
	


@Override
@MethodAnnotation
public boolean matches(final Bean obj, final NullResultPolicy filterForNested) { // equalsNested
	final TextConfig src = (TextConfig) obj;
	
	// Two formats of different classes never match, since the class check fails before BeanUtils3
	// is called.
	if (!((this.format == src.format) || (this.format != null && src.format != null && this.format.getClass() == src.format.getClass() && com.quarelia.bean.BeanUtils3.equalsNested(this.format, src.format, filterForNested)))) return false;
	
	if (!(this.verbosity == src.verbosity)) return false;
	
	return true;
}

@Override
@MethodAnnotation
public boolean matches(final Bean obj) { // equalsContent
	final TextConfig src = (TextConfig) obj;
	
	if (!((this.format == src.format) || (this.format != null && src.format != null && this.format.getClass() == src.format.getClass() && com.quarelia.bean.BeanUtils3.equalsContent(this.format, src.format)))) return false;
	
	if (!(this.verbosity == src.verbosity)) return false;
	
	return true;
}

@Override
@MethodAnnotation
public int hashCode() {
	final int prime = 31;
	int result = 1;
	
	result = prime * result + ((this.format == null) ? 0 : this.format.hashCode());
	
	result = prime * result + ((this.verbosity == null) ? 0 : this.verbosity.ordinal());
	
	return result;
}

public TextConfig(final TextConfig src, final ArgumentHolder holder) {
	super(src, null);
	this.format = (src.format == null) ? null : ListCopier.copyAs(Object.class, src.format);
	this.verbosity = src.verbosity;
}

@MethodAnnotation
protected void copyFieldsFrom(final TextConfig src) {
	super.copyFieldsFrom(src);
	
	this.format = (src.format == null) ? null : ListCopier.copyAs(Object.class, src.format);
	
	this.verbosity = src.verbosity;
}

@Override
@MethodAnnotation
public Bean copy() {
	return new TextConfig(this, null);
}

}
