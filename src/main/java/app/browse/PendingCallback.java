/*
 * A deferred runnable that, when run, asks the CategoryFragment held by its ItemActionHandler to
 * select the stored row, using the stored animate flag. scheduleSelect creates it, posts it and
 * cancels it.
 */
package app.browse;

/** Runnable que aplica la selección de grupo diferida. */
public final class PendingCallback implements Runnable {
    public final ItemActionHandler owner;
    public final ListRow target;
    public final boolean animate;

    public PendingCallback(ItemActionHandler owner, ListRow target, boolean animate) {
        this.owner = owner;
        this.target = target;
        this.animate = animate;
    }

    @Override
    public final void run() {
        owner.fragment.selectGroup(this.target, this.animate);
    }
}
