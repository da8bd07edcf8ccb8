/*
 * Runnable that shows a row item on a HomeFragment. Mode 0 shows it unconditionally. Any other
 * mode shows it only if it is still the fragment's currentItem and f.isAdded() returns true, so a run
 * after currentItem has changed does nothing.
 */
package app.browse;

public final class SelectRunnable implements Runnable {
    public final int mode;
    public final HomeFragment owner;
    public final RowItem item;

    public SelectRunnable(HomeFragment owner, RowItem item, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                this.owner.showDetail(this.item);
                break;
            default:
                HomeFragment f = this.owner;
                RowItem candidate = this.item;
                if (f.currentItem == candidate && f.isAdded()) {
                    f.showDetail(candidate);
                }
                break;
        }
    }
}
