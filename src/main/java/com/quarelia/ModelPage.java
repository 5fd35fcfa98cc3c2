package com.quarelia;

public class ModelPage {
}
