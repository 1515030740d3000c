// Stand-in for RxJava's Function (RxJava is not a dependency here).
package rxfunc;

public interface Mapper {
    Object apply(Object value);
}
