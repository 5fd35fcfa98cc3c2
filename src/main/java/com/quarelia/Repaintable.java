package com.quarelia;

public interface Repaintable {
}
