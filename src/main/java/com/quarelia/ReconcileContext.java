package com.quarelia;

public class ReconcileContext {
}
