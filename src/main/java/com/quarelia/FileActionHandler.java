package com.quarelia;

import com.quarelia.util.res.Resource;

/**
 * A command of the file menu that works on the source of the open document (FileMenu.getInfo(): null while no
 * document is open or the open one is new).
 */
public interface FileActionHandler {

	void handle(Resource info);
}
