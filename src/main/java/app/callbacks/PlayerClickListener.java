/*
 * Translates a player button press into calls on the shared PlayerActivity. The action code chosen
 * at construction picks the branch, and most branches hide the options panel before they act.
 */
package app.callbacks;

import android.view.View;

import com.symeno.player.player.PlayerActivity;

/**
 * Acciones de los botones del reproductor, elegidas por {@code action}.
 */
public final class PlayerClickListener implements View.OnClickListener {
    private final PlayerActivity activity;
    /**
     * Values 0 to 3 select a specific branch in onClick, and any other value finishes the
     * activity.
     */
    private final int action;

    public PlayerClickListener(PlayerActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onClick(View v) {
        PlayerActivity a = activity;
        switch (action) {
            // Setting triedOtherDecoder first stops the error listener from offering alternate
            // decoding again. The player is rebuilt before the current item is replayed.
            case 0: a.triedOtherDecoder = true; a.optionsPanel.setVisibility(View.GONE); a.createPlayer(true); a.play(a.currentItem, false); break;
            case 1: a.optionsPanel.setVisibility(View.GONE); a.showChannelList(); break;
            case 2: a.showOptions(); break;
            // Clearing attempts and stableSince gives a manual retry a fresh backoff sequence.
            case 3: a.optionsPanel.setVisibility(View.GONE); a.retryState.attempts = 0; a.retryState.stableSince = -1; a.play(a.currentItem, false); break;
            default: a.finish(); break;
        }
    }
}
