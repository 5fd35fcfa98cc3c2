/*
 * Configures a web search tool with a type tag, set to ItemType.WEB_SEARCH by the no-arg
 * constructor, and a PriorityLevel for search_context_size. Both fields are enums, so the two
 * matches overloads compare by identity and agree. The hash folds in their ordinals, and the copy
 * constructor and copyFieldsFrom share both values.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.Enumerated;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.restapi.AbstractEmptyBean;

public class WebSearchTool extends AbstractEmptyBean {
	@FieldTagThree
	@Enumerated
	public ItemType type;
	@FieldTagThree
	public PriorityLevel search_context_size;
	

	public WebSearchTool() {
		type = ItemType.WEB_SEARCH;
	}
	


@Override
@MethodAnnotation
public boolean matches(final Bean obj, final NullResultPolicy filterForNested) { // equalsNested
	final WebSearchTool src = (WebSearchTool) obj;
	
	if (!(this.type == src.type)) return false;
	
	if (!(this.search_context_size == src.search_context_size)) return false;
	
	return true;
}

@Override
@MethodAnnotation
public boolean matches(final Bean obj) { // equalsContent
	final WebSearchTool src = (WebSearchTool) obj;
	
	if (!(this.type == src.type)) return false;
	
	if (!(this.search_context_size == src.search_context_size)) return false;
	
	return true;
}

@Override
@MethodAnnotation
public int hashCode() {
	final int prime = 31;
	int result = 1;
	
	result = prime * result + ((this.type == null) ? 0 : this.type.ordinal());
	
	// With type ordinal t and size ordinal s, the result is 31 * (31 + t) + s, so t = 1 and s = 2
	// give 994.
	result = prime * result + ((this.search_context_size == null) ? 0 : this.search_context_size.ordinal());
	
	return result;
}

public WebSearchTool(final WebSearchTool src, final ArgumentHolder holder) {
	super(src, null);
	this.type = src.type;
	this.search_context_size = src.search_context_size;
}

@MethodAnnotation
protected void copyFieldsFrom(final WebSearchTool src) {
	super.copyFieldsFrom(src);
	
	this.type = src.type;
	
	this.search_context_size = src.search_context_size;
}

@Override
@MethodAnnotation
public Bean copy() {
	return new WebSearchTool(this, null);
}

}
