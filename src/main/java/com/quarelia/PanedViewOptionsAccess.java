package com.quarelia;

public interface PanedViewOptionsAccess {
}
