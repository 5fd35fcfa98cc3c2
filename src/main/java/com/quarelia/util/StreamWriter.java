package com.quarelia.util;

import java.io.IOException;
import java.io.OutputStream;

// ======================================================
// Writes content to an output stream.
// ======================================================
public interface StreamWriter
{
    void write(OutputStream out) throws IOException;

}  // interface
