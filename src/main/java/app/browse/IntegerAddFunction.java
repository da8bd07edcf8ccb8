/*
 * BiFunction returning the boxed sum of two Integer arguments. int addition wraps, so
 * Integer.MAX_VALUE plus 1 gives Integer.MIN_VALUE. A null argument or a non-Integer one throws.
 */
package app.browse;

import java.util.function.BiFunction;
import java.util.function.Function;

public final class IntegerAddFunction implements BiFunction {
    @Override
    public final BiFunction andThen(Function function) {
        return BiFunction.super.andThen(function);
    }

    @Override
    public final Object apply(Object left, Object right) {
        return Integer.valueOf(((Integer) left).intValue() + ((Integer) right).intValue());
    }
}
