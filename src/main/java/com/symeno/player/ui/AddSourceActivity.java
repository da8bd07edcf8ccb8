/*
 * Form screen for a playlist source of one of three kinds: M3U URL, Xtream server login or local
 * file. onCreate caches the views, adds a focus zoom to each button, and gives every click a
 * SourceFormClickListener told apart by an index from 0 to 5. With an "edit_id" extra it looks up
 * the stored source and prefills the fields; otherwise it starts on the M3U tab. selectType,
 * showError and setLoading change which panel, message and progress views are visible. A file
 * picked by the user comes back through onActivityResult as a content URI string kept in fileUri.
 */
package com.symeno.player.ui;

import app.browse.FocusAnimator;
import app.browse.SourceFormClickListener;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.symeno.player.R;
import com.symeno.player.RumbaApp;
import com.symeno.player.core.model.PlaylistSource;

import androidx.appcompat.app.AppCompatActivity;

/** Formulario para añadir o editar una lista. */
public final class AddSourceActivity extends AppCompatActivity {

    /**
     * Only results carrying this request code are handled as a picked file in onActivityResult.
     */
    private static final int REQ_FILE = 41;

    public EditText nameField;
    public EditText urlField;
    public EditText serverField;
    public EditText usernameField;
    public EditText passwordField;
    public View m3uPanel;
    public View xtreamPanel;
    public View filePanel;
    public TextView m3uTab;
    public TextView xtreamTab;
    public TextView fileTab;
    public TextView errorView;
    public TextView fileNameView;
    public View loadingView;
    public View buttonsView;
    public View saveButton;

    /**
     * Starts as M3U_URL to match the tab shown for a new list; selectType keeps it in step with
     * the visible panel.
     */
    public PlaylistSource.Type selectedType = PlaylistSource.Type.M3U_URL;
    /**
     * String form of the chosen content URI; when editing a LOCAL_FILE source it holds that
     * source's url.
     */
    public String fileUri;
    public boolean loading;
    /**
     * Non-null only when an edit id was given and the catalog store found that source.
     */
    public PlaylistSource source;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_source);

        nameField = findViewById(R.id.source_name);
        urlField = findViewById(R.id.source_url);
        serverField = findViewById(R.id.source_server);
        usernameField = findViewById(R.id.source_username);
        passwordField = findViewById(R.id.source_password);
        m3uPanel = findViewById(R.id.panel_m3u);
        xtreamPanel = findViewById(R.id.panel_xtream);
        filePanel = findViewById(R.id.panel_file);
        m3uTab = findViewById(R.id.type_m3u);
        xtreamTab = findViewById(R.id.type_xtream);
        fileTab = findViewById(R.id.type_file);
        errorView = findViewById(R.id.source_error);
        fileNameView = findViewById(R.id.file_name);
        loadingView = findViewById(R.id.source_loading);
        buttonsView = findViewById(R.id.source_buttons);
        saveButton = findViewById(R.id.btn_save);

        // The same six focusable buttons also receive click listeners below.
        for (View v : new View[]{m3uTab, xtreamTab, fileTab, saveButton,
                findViewById(R.id.btn_cancel), findViewById(R.id.btn_choose_file)}) {
            FocusAnimator.attachFocusAnimation(v, 1.05f);
        }

        // Each button gets the same listener class with its own index: 0 to 2 for the tabs, 3
        // cancel, 4 choose file, 5 save.
        m3uTab.setOnClickListener(new SourceFormClickListener(this, 0));
        xtreamTab.setOnClickListener(new SourceFormClickListener(this, 1));
        fileTab.setOnClickListener(new SourceFormClickListener(this, 2));
        findViewById(R.id.btn_cancel).setOnClickListener(new SourceFormClickListener(this, 3));
        findViewById(R.id.btn_choose_file).setOnClickListener(new SourceFormClickListener(this, 4));
        saveButton.setOnClickListener(new SourceFormClickListener(this, 5));

        // If the id is not found, no selectType call is made, so the panels keep their layout
        // defaults and selectedType stays M3U_URL.
        String editId = getIntent().getStringExtra("edit_id");
        if (editId != null) {
            source = RumbaApp.instance.sourceStore.findById(editId);
            if (source != null) {
                ((TextView) findViewById(R.id.title)).setText("Editar lista");
                nameField.setText(source.name);
                // For a local file the url holds the file URI, so the URL field stays empty and
                // the file label shows it instead.
                urlField.setText(source.type == PlaylistSource.Type.M3U_URL ? source.url : "");
                serverField.setText(source.server);
                usernameField.setText(source.username);
                passwordField.setText(source.password);
                if (source.type == PlaylistSource.Type.LOCAL_FILE) {
                    fileUri = source.url;
                    fileNameView.setText("Archivo seleccionado");
                }
                selectType(source.type);
            }
        } else {
            selectType(PlaylistSource.Type.M3U_URL);
        }
        nameField.requestFocus();
    }

    /**
     * Exactly one panel is visible and one tab selected; the other tabs fade to 0.6 alpha. Any
     * shown error is hidden so a message does not carry over to another type.
     */
    public final void selectType(PlaylistSource.Type type) {
        selectedType = type;
        m3uPanel.setVisibility(type == PlaylistSource.Type.M3U_URL ? View.VISIBLE : View.GONE);
        xtreamPanel.setVisibility(type == PlaylistSource.Type.XTREAM ? View.VISIBLE : View.GONE);
        filePanel.setVisibility(type == PlaylistSource.Type.LOCAL_FILE ? View.VISIBLE : View.GONE);
        m3uTab.setSelected(type == PlaylistSource.Type.M3U_URL);
        xtreamTab.setSelected(type == PlaylistSource.Type.XTREAM);
        fileTab.setSelected(type == PlaylistSource.Type.LOCAL_FILE);
        m3uTab.setAlpha(type == PlaylistSource.Type.M3U_URL ? 1f : 0.6f);
        xtreamTab.setAlpha(type == PlaylistSource.Type.XTREAM ? 1f : 0.6f);
        fileTab.setAlpha(type == PlaylistSource.Type.LOCAL_FILE ? 1f : 0.6f);
        errorView.setVisibility(View.GONE);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_FILE && resultCode == RESULT_OK && data != null
                && data.getData() != null) {
            Uri uri = data.getData();
            try {
                // Asks for a lasting read grant so the file can be opened later; if the provider
                // refuses, the exception is ignored and the URI is still stored.
                getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } catch (Exception ignored) {
            }
            fileUri = uri.toString();
            // Shows the last path segment when the URI has one, otherwise a generic label.
            fileNameView.setText("Archivo: " + (uri.getLastPathSegment() == null
                    ? "seleccionado" : uri.getLastPathSegment()));
        }
    }

    public final void showError(String message) {
        errorView.setText(message);
        errorView.setVisibility(View.VISIBLE);
    }

    /**
     * The button row is hidden and save disabled while loading so it cannot be pressed twice; the
     * row shows again when loading ends, and a new load clears the previous error.
     */
    public final void setLoading(boolean on) {
        loading = on;
        loadingView.setVisibility(on ? View.VISIBLE : View.GONE);
        buttonsView.setVisibility(on ? View.GONE : View.VISIBLE);
        saveButton.setEnabled(!on);
        if (on) errorView.setVisibility(View.GONE);
    }
}
