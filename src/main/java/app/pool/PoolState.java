package app.pool;

/** Whether a pooled object is back in its pool (released) or handed out. */
public final class PoolState {

    private volatile boolean released;

    public void setReleased(boolean released) {
        this.released = released;
    }
}
