package com.quarelia;

/** The engine session that reads and writes a source's cached tables (NullVersionMigrator's host). */
public interface ReaderHost extends EngineSession {
}
