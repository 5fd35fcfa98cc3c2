/*
 * Callback contract that receives a request builder to work on.
 */
package com.quarelia;

public interface ResultCallback2 {

   void accept(RequestBuilder b);
}
