// Stand-in for RxJava's Completable (RxJava is not a dependency here): work that runs when subscribed.
package rx;

public interface CompletionJob {
    void subscribe();
}
