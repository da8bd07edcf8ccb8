/*
 * Click listener for dialogs whose action depends on kind. Kind 0 runs the Runnable at the clicked
 * index of a list. Kind 1 clears the history in the app file store and reloads the LibraryFragment
 * held by HistoryClearTarget. Any other kind runs target as one Runnable, ignoring which item was
 * clicked.
 */
package app.callbacks;

import app.browse.LibraryFragment;
import app.settings.HistoryClearTarget;

import android.content.DialogInterface;

import com.symeno.player.RumbaApp;

import java.util.ArrayList;

/** Clic de diálogo que ejecuta una acción según su tipo. */
public final class DialogChoiceListener implements DialogInterface.OnClickListener {
    public final int kind; public final Object target;
    public DialogChoiceListener(int kind, Object target) { this.kind = kind; this.target = target; }
@Override public final void onClick(DialogInterface d, int which) {
        switch (kind) {
    case 0:
        { ArrayList<Runnable> target2=(ArrayList<Runnable>) target; target2.get(which).run(); break; }
    case 1:
        { HistoryClearTarget target2=(HistoryClearTarget)target; RumbaApp.instance.fileStore.clearHistory(); ((LibraryFragment) target2.libraryFragment).loadItems(); break; }
    default:
        { ((Runnable) target).run(); break; }
    }
}
}
