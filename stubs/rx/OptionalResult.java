// Stand-in for RxJava's Maybe (RxJava is not a dependency here): a result that holds one value or none.
package rx;

public class OptionalResult {
    public final Object value;

    protected OptionalResult(Object value) {
        this.value = value;
    }

    public static OptionalResult of(Object value) {
        return new OptionalResult(value);
    }
}
