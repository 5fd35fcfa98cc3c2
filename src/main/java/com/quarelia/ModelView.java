package com.quarelia;

public class ModelView {
}
