package com.quarelia;

public class QuestionConfig {
}
