package com.quarelia;

public class ListSearchRoutine {
}
