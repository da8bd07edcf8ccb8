/*
 * The app's numbered choices (sort modes, row kinds) count from 1: f(n) lists the n values in
 * order and c(value) gives a value's position, for dialogs and view types.
 */
package androidx.fragment.app;

public final class U_2 {
    private U_2() { }

    public static int[] f(int n) {
        int[] values = new int[n];
        for (int i = 0; i < n; i++) values[i] = i + 1;
        return values;
    }

    public static int c(int value) {
        return value - 1;
    }
}
