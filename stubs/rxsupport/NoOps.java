// Stand-in for RxJava's internal Functions (RxJava is not a dependency here): the consumer that does nothing.
package rxsupport;

public final class NoOps {
    public static final EmptyConsumer EMPTY_CONSUMER = new EmptyConsumer();

    public static final class EmptyConsumer {
        public void accept(Object value) {
        }
    }
}
