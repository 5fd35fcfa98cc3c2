package com.quarelia;

public class BaseEditorKit
{
}
