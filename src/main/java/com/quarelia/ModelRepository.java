package com.quarelia;

public class ModelRepository extends SourceHolder {
}
