/*
 * Stand-in: a library internal that CallbackAdapter names under an obfuscated name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package compat;

public class Request {
    public Request(Object... args) { }
}
