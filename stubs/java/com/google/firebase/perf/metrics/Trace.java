// Stand-in for the Firebase Performance Monitoring SDK (no registry here serves it): a named trace;
// start and stop record nothing.
package com.google.firebase.perf.metrics;

public class Trace {
    public void start() {
    }

    public void stop() {
    }
}
