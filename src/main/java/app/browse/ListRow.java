/*
 * Immutable count, title and subtitle for one row; RowAdapter shows a negative count as blank.
 */
package app.browse;

public final class ListRow {
    public final String title, subtitle;
    public final int count;
    public ListRow(int count, String title, String subtitle) {
        this.title = title; this.subtitle = subtitle; this.count = count;
    }
}
