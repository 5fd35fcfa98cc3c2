package com.quarelia.datamodel;

public interface ScoreSource
{
  Double getScore(ErrorSample point);
  Double getTotal();
  Double getScoreFor(ErrorSample value);
  Double getAverage();
}
