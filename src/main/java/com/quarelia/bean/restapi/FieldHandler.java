package com.quarelia.bean.restapi;

/**
 * A bean that reads or writes some of its fields to JSON itself, or changes the type by which a field is read;
 * the hooks are those of {@link BufferedStreamBase}, under the name that the beans and the JSON writer use.
 * A field that the bean does not handle is written and read the usual way.
 */
public interface FieldHandler extends BufferedStreamBase {
}
