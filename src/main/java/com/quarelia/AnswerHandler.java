/*
 * Single-method callback that receives an analysis answer with its query and may throw
 * AnalysisException.
 */
package com.quarelia;

@FunctionalInterface
interface AnswerHandler {
    void handle(AnalysisAnswer answer, DataQuery query) throws com.quarelia.util.AnalysisException;
}
