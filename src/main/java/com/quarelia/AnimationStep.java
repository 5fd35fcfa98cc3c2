package com.quarelia;

public class AnimationStep
{
}
