/*
 * Holds shared marker strings, each a keyword wrapped in the same delimiters, plus session,
 * context, model, refresh and describe operations that implementors provide.
 */
package com.quarelia;

public interface MarkerConstants {

	String EMPTY = "";
	String BLANK = "";
	String SPECIAL_MARKER = "@#!^_special_^!#@_";
	String FIELD_MARKER = "@#!^_field_^!#@_";
	String LINK_MARKER ="@#!^_link_^!#@_";
	String UNINUM_MARKER = "@#!^_uninum_^!#@_";
	String FUNCTION_MARKER = "@#!^_function_^!#@_";
	String QUERY_MARKER = "@#!^_query_^!#@_";
	String IMGSET_MARKER = "@#!^_imgset_^!#@_";

	Key2 getSession();

	DataTable2 getContext();

	void refresh();

	String describe(Object key);

	ItemController getModel();
 
}
