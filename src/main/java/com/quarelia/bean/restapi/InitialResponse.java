package com.quarelia.bean.restapi;

import com.quarelia.ServerToClientMsg;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;

/**
 * The answer of the sync API to a client's initial message: a server-to-client message that carries the
 * initial content of the project.
 */
public class InitialResponse extends ServerToClientMsg {

    public InitialResponse() {
        this.isInitialContent = true;
    }

    /** Copy constructor. */
    public InitialResponse(InitialResponse original, ArgumentHolder unused) {
        super(original, unused);
    }

    @Override
    public Bean copy() {
        return new InitialResponse(this, null);
    }
}
