/*
 * Tracks milliseconds since construction or the last reset, letting callers test whether an
 * interval has passed.
 */
package de.zallabex.anticheat;

public class ElapsedTimer {
  long startTime = 0L;

  public ElapsedTimer() {
    this.startTime = System.currentTimeMillis();
  }

  public boolean hasElapsed(long milliseconds)
  {
    // A negative start is reset to now, so elapsed reads near zero.
    if ((0L > this.startTime))
    {
      this.startTime = System.currentTimeMillis();
    }
    return (getElapsed() >= milliseconds);
  }

  public void reset()
  {
    this.startTime = System.currentTimeMillis();
  }

  public long getStartTime()
  {
    return this.startTime;
  }

  public long getElapsed()
  {
    return System.currentTimeMillis() - this.startTime;
  }
}
