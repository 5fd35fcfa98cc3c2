package com.quarelia;

public class ModelRepository {
}
