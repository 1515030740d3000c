// Stand-in for RxJava's Predicate (RxJava is not a dependency here).
package rxfunc;

public interface Check {
    boolean test(Object value);
}
