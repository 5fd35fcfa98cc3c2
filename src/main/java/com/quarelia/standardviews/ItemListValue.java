package com.quarelia.standardviews;

import com.quarelia.bean.Bean;

/**
 * The value of the hidden item list preference of the standard views ({@link StandardViews3#itemListPref}); it holds
 * no fields of its own, since nothing reads more from it than the preference itself.
 */
public class ItemListValue extends Bean<ItemListValue> {
}
