package com.quarelia;

public class QnaIntegrations {
}
