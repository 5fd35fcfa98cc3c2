/*
 * Callback that decides whether an action is accepted in a context.
 */
package com.quarelia.pub;

import com.quarelia.BaseAction;

public interface Acceptor {

  public boolean accept(ActionContext session, BaseAction desc, EditorFactory editor);

}
