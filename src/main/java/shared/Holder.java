/*
 * A mutable slot for one value that outlives the call that set it; kind tells what it holds.
 */
package shared;

public final class Holder {
    public final int kind;
    public final boolean locked;
    public Object value;

    public Holder(int kind, boolean locked) {
        this.kind = kind;
        this.locked = locked;
    }
}
