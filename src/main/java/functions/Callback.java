package functions;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * A callback that takes nothing and returns nothing: Kotlin's {@code () -> Unit} under the name the
 * Java listeners hold it by.
 */
public interface Callback extends Function0<Unit> {
}
