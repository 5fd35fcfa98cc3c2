/*
 * Single-method callback that receives a model paired with its action.
 */
package com.quarelia;

@FunctionalInterface
@RetainedMarker
public interface ModelConsumer<FM> {

    void accept(ModelAndAction<FM> modelAndAction);

}
