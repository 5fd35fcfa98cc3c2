package com.quarelia;

public class ModelWorker {
}
