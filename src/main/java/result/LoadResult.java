/*
 * What PlaylistLoader hands back: the catalogue and, for Xtream sources, the API client.
 */
package result;

public final class LoadResult {
    public final Object catalog;
    public final Object api;

    public LoadResult(Object catalog, Object api) {
        this.catalog = catalog;
        this.api = api;
    }
}
