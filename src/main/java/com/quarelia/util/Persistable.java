package com.quarelia.util;

import com.quarelia.bean.BeanSerializer;

/**
 * A bean that a resource stores as XML ({@link com.quarelia.util.res.Resource#writeObject(Persistable)}).
 */
public interface Persistable<T> extends BeanSerializer<T> {
}
