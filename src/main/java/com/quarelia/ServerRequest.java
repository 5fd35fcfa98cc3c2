package com.quarelia;

/**
 * A request that the server hands down the chain of request handlers ({@link HandlerChain}), with the payload type
 * of the request as its parameter.
 */
public class ServerRequest<T> {
}
