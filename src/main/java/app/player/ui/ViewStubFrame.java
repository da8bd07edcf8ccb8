/*
 * An empty final subclass of ViewBase that declares no members or behavior of its own.
 */
package app.player.ui;

import base.ViewBase;

public final class ViewStubFrame extends ViewBase {
}
