package com.quarelia;

public abstract class PivotFieldsTask {
}
