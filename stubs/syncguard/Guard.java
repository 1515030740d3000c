// Stand-in for DataTransport's SynchronizationGuard under the name the upload branch calls (the served
// CriticalSection has execute(), not reportFailures()): a section of work run under the guard.
package syncguard;

public interface Guard {
    interface Section {
        Object reportFailures();
    }
}
