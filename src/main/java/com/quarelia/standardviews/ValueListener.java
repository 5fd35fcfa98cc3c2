/*
 * Callback that receives a field option and a view together in one call.
 */
package com.quarelia.standardviews;

public interface ValueListener
{

  void accept(FieldOption2 field, StandardView7 view);

}
