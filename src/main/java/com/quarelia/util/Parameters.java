package com.quarelia.util;

/**
 * The parameters that an action is handled with (datamodel.ActionHandler): the {@link ActionContext} of the
 * translation, under the name the handlers use.
 */
public class Parameters extends ActionContext {
}
