/*
 * Stand-in: a library internal that ItemActionHandler names under an obfuscated name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package app.recycler;

public class ItemHolder {
    public ItemHolder(Object... args) { }
    public Object owner;
}
