/*
 * Follows the player controls: kind 1 shows the title bar of the PlayerActivity together with
 * the controls and hides it with them.
 */
package controls;

import androidx.media3.ui.PlayerView;

import com.symeno.player.player.PlayerActivity;

public final class ControllerWatcher implements PlayerView.ControllerVisibilityListener {
    public final int kind;
    public final Object target;

    public ControllerWatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onVisibilityChanged(int visibility) {
        if (kind == 1) ((PlayerActivity) target).titleBar.setVisibility(visibility);
    }
}
