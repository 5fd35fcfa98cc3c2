package com.quarelia;

public class LabelledDataSource {
}
