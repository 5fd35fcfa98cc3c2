package com.quarelia;

/** A state that the data engine reports (DataEngines.getStatus); EngineErrorStatus is the failed one. */
public class EngineStatus {
}
