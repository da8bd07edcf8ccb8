/*
 * Stand-in: the target of app/browse/DispatchRunnable's case 11, which no code of the app creates;
 * it holds only what that branch calls.
 */
package com.symeno.player.data;

public class SourceUpdater {
    public static void update(SourceUpdater target, String value) { }
}
