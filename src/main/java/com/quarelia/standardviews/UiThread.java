/*
 * Abstract OptionsBean subclass that declares no members of its own.
 */
package com.quarelia.standardviews;

import com.quarelia.OptionsBean;

public abstract class UiThread extends OptionsBean
{

}
