package com.quarelia;

public interface ProjectChange {
}
