package de.zallabex.anticheat;

/**
 * Using "System.currentTimeMillis()"
 *
 */
public class Stopwatch {
    long startTime = 0;

    public Stopwatch(){
        // start the timer
        this.startTime = System.currentTimeMillis();
    }

    /**
     * Checks whether the given time has passed since the start
     *
     * @param time time in milliseconds
     * @return true if at least "time" has elapsed
     */
    public boolean hasElapsed(long time){
        if(startTime < 0){
            // reset a negative start time
            this.startTime = System.currentTimeMillis();
        }
        return elapsed() >= time;
    }

    /**
     * Checks whether the given time has passed since the start
     *
     * @param time time in milliseconds
     * @return true if at least "time" has elapsed
     */
    public boolean hasPassed(long time){
        return hasElapsed(time);
    }

    /**
     * Reset the stopwatch
     */
    public void reset(){
        this.startTime = System.currentTimeMillis();
    }

    /**
     * Get Stopwatch start time
     *
     * @return start time
     */
    public long getStartTime() {
        return startTime;
    }

    /**
     * Time past since started stopwatch
     *
     * @return time in milliseconds
     */
    public long elapsed(){
        return System.currentTimeMillis() - startTime;
    }
}
