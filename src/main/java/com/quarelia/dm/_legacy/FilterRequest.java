package com.quarelia.dm._legacy;

/**
 * The input of a {@link ResultListPanel} load: the server whose data feeds are listed (null: the default server).
 */
class FilterRequest {

	ServerAddress server;

}
