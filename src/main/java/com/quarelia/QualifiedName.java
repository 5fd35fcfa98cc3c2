package com.quarelia;

public class QualifiedName {
}
