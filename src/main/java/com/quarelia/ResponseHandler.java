/*
 * Callback that receives a response together with the definition it belongs to.
 */
package com.quarelia;

public interface ResponseHandler<D extends ConnectionStatusProvider, ConnectionResponse> extends Callback4 {

  void handle(D definition, ConnectionResponse response);

}
