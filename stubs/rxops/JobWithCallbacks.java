// Stand-in for RxJava's doOnComplete wrapper (RxJava is not a dependency here): when subscribed it tells the
// subscribe callback, runs the source job, then runs the completion action.
package rxops;

import rx.CompletionJob;
import rxfunc.Runner;
import rxsupport.NoOps;

public final class JobWithCallbacks implements CompletionJob {
    private final CompletionJob source;
    private final NoOps.EmptyConsumer onSubscribe;
    private final Runner onComplete;

    public JobWithCallbacks(CompletionJob source, NoOps.EmptyConsumer onSubscribe, Runner onComplete) {
        this.source = source;
        this.onSubscribe = onSubscribe;
        this.onComplete = onComplete;
    }

    @Override
    public void subscribe() {
        onSubscribe.accept(this);
        source.subscribe();
        onComplete.run();
    }
}
