/*
 * Immutable holder of one home row's title and items; items is a raw List, which HomeFragment
 * fills with RowItem objects.
 */
package app.browse;

import java.util.List;

/** Una fila del inicio: título y elementos. */
public final class RowSection {
    public final String title;
    public final List items;

    public RowSection(List items, String title) {
        this.title = title;
        this.items = items;
    }
}
