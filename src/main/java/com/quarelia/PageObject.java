package com.quarelia;

/**
 * An object on a page of a report that an expression can refer to by its path.
 */
public class PageObject extends CompletionResult<TextStyle> {

	public PageObject(String path, String caption, String description, Class itemClass) {
		super(path, caption, description, itemClass);
	}
}
