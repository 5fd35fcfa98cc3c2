package com.quarelia;

public interface NamesProvider {
}
