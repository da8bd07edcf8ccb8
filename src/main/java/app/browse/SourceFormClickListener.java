/*
 * Routes every click on the add-source screen through one listener, with caseIndex choosing the
 * action. Three indices switch the selected source type, one closes the screen, one opens the
 * system document picker, and any other index validates the form and saves it. The save path works
 * on a copy of the edited source, or on a new one, and fills fields according to
 * activity.selectedType. It then rejects a source whose dedupeKey is already used by another
 * stored entry. Only then does it set the activity to loading and pass the result to the loader
 * with a CallbackAdapter.
 */
package app.browse;

import android.content.Intent;
import android.view.View;

import app.http.TextUtils;
import app.input.CallbackAdapter;
import app.callbacks.MediaSourceHelper;

import com.symeno.player.RumbaApp;
import com.symeno.player.core.model.PlaylistSource;
import com.symeno.player.data.PlaylistSourceStore;
import com.symeno.player.ui.AddSourceActivity;

public final class SourceFormClickListener implements View.OnClickListener {
    /**
     * Fixed at construction: 0 to 4 pick the fixed actions, and every other value runs the save
     * path.
     */
    public final int caseIndex;
    public final AddSourceActivity activity;

    public SourceFormClickListener(AddSourceActivity activity, int caseIndex) {
        this.caseIndex = caseIndex;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AddSourceActivity a = activity;
        switch (caseIndex) {
            case 0:
                a.selectType(PlaylistSource.Type.M3U_URL);
                return;
            case 1:
                a.selectType(PlaylistSource.Type.XTREAM);
                return;
            case 2:
                a.selectType(PlaylistSource.Type.LOCAL_FILE);
                return;
            case 3:
                a.finish();
                return;
            case 4: {
                Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT")
                        .addCategory("android.intent.category.OPENABLE").setType("*/*");
                try {
                    a.startActivityForResult(intent, 41);
                } catch (Exception e) {
                    // startActivityForResult throws when no app can handle the intent. That case
                    // is turned into a message pointing the user to the other two source types.
                    a.showError("Este dispositivo no tiene selector de archivos. Usa la opción «Dirección M3U» o «Usuario y contraseña».");
                }
                return;
            }
            default: {
                // Ignores taps while a save is in flight, so a second save cannot start before the
                // first finishes.
                if (a.loading) {
                    return;
                }
                PlaylistSource base = a.source;
                // All edits go to a copy, so a validation failure below leaves a.source itself
                // unchanged.
                final PlaylistSource result = base != null ? base.copy() : new PlaylistSource();
                result.type = a.selectedType;
                result.name = a.nameField.getText().toString().trim();

                switch (a.selectedType) {
                    case M3U_URL: {
                        String url = a.urlField.getText().toString();
                        if (url != null) {
                            url = url.trim();
                            // Sin esquema se supone http://
                            if (!url.isEmpty() && !url.matches("(?i)^[a-z][a-z0-9+.-]*://.*")) {
                                url = "http://".concat(url);
                            }
                        }
                        // An empty field skips the prefixing and reaches validateUrl as an empty
                        // string. A non-null return is treated as the error text to show.
                        String err = MediaSourceHelper.validateUrl(url);
                        if (err != null) {
                            a.showError(err);
                            a.urlField.requestFocus();
                            return;
                        }
                        result.url = url;
                        // Clears the Xtream fields so a source switched from Xtream to a plain URL
                        // keeps no old credentials.
                        result.server = null;
                        result.username = null;
                        result.password = null;
                        break;
                    }
                    case XTREAM: {
                        String server = a.serverField.getText().toString();
                        if (server != null) {
                            server = server.trim();
                            // Sin esquema se supone http://
                            if (!server.isEmpty() && !server.matches("(?i)^[a-z][a-z0-9+.-]*://.*")) {
                                server = "http://".concat(server);
                            }
                        }
                        String err = MediaSourceHelper.validateUrl(server);
                        if (err != null) {
                            a.showError(err);
                            a.serverField.requestFocus();
                            return;
                        }
                        // Blankness is tested on the raw text, but the trimmed values are what get
                        // stored below.
                        if (TextUtils.isBlank(a.usernameField.getText().toString())
                                || TextUtils.isBlank(a.passwordField.getText().toString())) {
                            a.showError("Escribe el usuario y la contraseña.");
                            return;
                        }
                        result.server = server;
                        result.username = a.usernameField.getText().toString().trim();
                        result.password = a.passwordField.getText().toString().trim();
                        // The URL is cleared for the same reason the credentials are cleared in
                        // the M3U branch.
                        result.url = null;
                        break;
                    }
                    // Covers LOCAL_FILE and any other type, and requires a file URI already chosen
                    // through the picker.
                    default: {
                        if (a.fileUri == null) {
                            a.showError("Elige un archivo .m3u");
                            return;
                        }
                        result.url = a.fileUri;
                        break;
                    }
                }

                // Sin nombre: por defecto el de la cuenta o "Mi lista".
                if (result.name.isEmpty()) {
                    // For Xtream the username is non-blank after the check above, so the fallback
                    // name is never empty there.
                    result.name = a.selectedType == PlaylistSource.Type.XTREAM ? result.username : "Mi lista";
                }

                // Si ya hay otra lista con los mismos datos, no permitir duplicados.
                PlaylistSource duplicate = null;
                PlaylistSourceStore store = RumbaApp.instance.sourceStore;
                // Holding the store's monitor while iterating excludes any other code that
                // synchronizes on the same store.
                synchronized (store) {
                    for (PlaylistSource existing : store.getAll()) {
                        // The id comparison skips the entry being saved, so only a different
                        // source with an equal dedupeKey counts as a duplicate.
                        if (!existing.id.equals(result.id) && existing.dedupeKey().equals(result.dedupeKey())) {
                            duplicate = existing;
                            break;
                        }
                    }
                }
                if (duplicate != null) {
                    a.showError("Ya tienes esta lista guardada como «" + duplicate.name + "».");
                    return;
                }

                // Loading is set only after every check has passed. This arms the guard at the top
                // of this branch for the duration of the save.
                a.setLoading(true);
                RumbaApp.instance.loader.testSource(result, new CallbackAdapter(2, a));
                return;
            }
        }
    }
}
