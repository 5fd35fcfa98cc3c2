package com.quarelia.bean.restapi;

import com.quarelia.bean.Bean;

/**
 * The shared key table of the REST API classes under the name that the function actions read it by. The table is
 * {@link Bean}'s own ({@link Bean#getFlags()}, {@link Bean#setFlags(int[])}).
 */
public class RestApiState extends Bean {
}
