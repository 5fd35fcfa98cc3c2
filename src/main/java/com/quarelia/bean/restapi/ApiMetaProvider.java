/*
 * Declares a provider that takes a caller-supplied ArrayList of ReflectiveBean for loading or
 * saving, and exposes a label string.
 */
package com.quarelia.bean.restapi;

import com.quarelia.util.ContextException;

import java.util.ArrayList;

public interface ApiMetaProvider {

    void loadItems(final ArrayList<ReflectiveBean> metas) throws ContextException;
    void saveItems(final ArrayList<ReflectiveBean> metas) throws Exception;
    String getLabel();
}
