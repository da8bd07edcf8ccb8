/*
 * The app's numbered choices (sort modes, row kinds) count from 1: values(n) lists the n values in
 * order and position(value) gives a value's position, for dialogs and view types.
 */
package app.browse;

public final class NumberedChoices {
    private NumberedChoices() { }

    public static int[] values(int n) {
        int[] values = new int[n];
        for (int i = 0; i < n; i++) values[i] = i + 1;
        return values;
    }

    public static int position(int value) {
        return value - 1;
    }
}
