// Stand-in for RxJava's empty Maybe (RxJava is not a dependency here): the result with no value.
package rxempty;

import rx.OptionalResult;

public final class EmptyResult extends OptionalResult {
    public static final EmptyResult INSTANCE = new EmptyResult();

    private EmptyResult() {
        super(null);
    }
}
