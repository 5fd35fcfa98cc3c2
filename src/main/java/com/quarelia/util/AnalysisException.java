package com.quarelia.util;

/**
 * Thrown where an analysis answer can't be handled (AnswerHandler); checked, as queryapi's AnalysisException is.
 */
public class AnalysisException extends Exception {
}
