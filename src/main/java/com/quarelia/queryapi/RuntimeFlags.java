package com.quarelia.queryapi;

import com.quarelia.bean.restapi.ValidatingRestException;

/**
 * A bean of the Query API whose fields are walked when a query is resolved against its input fields: it hands out
 * the {@link FieldWalker} that resolves its field references and collects its formula variables.
 *
 * @param <T> the bean whose fields are walked
 */
public interface RuntimeFlags<T extends QueryApiBean> {

    FieldWalker<T> getFieldWalker() throws ValidatingRestException;
}
