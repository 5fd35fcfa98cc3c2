package com.quarelia.dm;

import com.quarelia.datamodel.IndexedValues;
import java.util.ArrayList;
import java.util.List;

/**
 * The pages {@link PagedParams} emits a row for: each page's index and its reference values.
 */
public class PageSource<T> {

	public final List<IndexedValues> values = new ArrayList<>();
}
