// Stand-in for RxJava's Action (RxJava is not a dependency here).
package rxfunc;

public interface Runner {
    void run();
}
