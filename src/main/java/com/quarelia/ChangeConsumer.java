/*
 * Callback interface that receives one ChangeEvent2 through accept.
 */
package com.quarelia;

interface ChangeConsumer {
   void accept(ChangeEvent2 changeEvent2);
}
