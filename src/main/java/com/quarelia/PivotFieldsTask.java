package com.quarelia;

public class PivotFieldsTask {
}
