/*
 * Navigation action for a HomeFragment. Mode 0 casts requireActivity() to MainActivity and switches
 * it to the LISTS section. Any other mode builds an Intent for AddSourceActivity using the fragment's
 * activity as the context and passes it to startActivity.
 */
package app.browse;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.symeno.player.ui.AddSourceActivity;
import com.symeno.player.ui.MainActivity;

public final class NavRunnable implements Runnable {
    public final int mode;
    public final HomeFragment owner;

    public NavRunnable(HomeFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                ((MainActivity) this.owner.requireActivity()).showSection(NavSection.LISTS);
                break;
            default:
                Fragment f = this.owner;
                f.startActivity(new Intent(f.getActivity(), AddSourceActivity.class));
                break;
        }
    }
}
