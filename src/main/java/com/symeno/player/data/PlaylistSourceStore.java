/*
 * Stores every configured list as one JSON array under the key list in the sources preferences,
 * converting between PlaylistSource and PlaylistSourceRecord. Each read parses the whole array and
 * each write rewrites it. That makes save a read-modify-write kept atomic by the instance lock,
 * and removeSource in PlaylistRepository holds the same lock around getAll and persist. The URL
 * and password pass through PlaybackStats.encode on the way out and PlaybackStats.decode on the
 * way in.
 */
package com.symeno.player.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.symeno.player.RumbaApp;
import com.symeno.player.core.model.PlaylistSource;

import app.image.loader.PlaybackStats;

import java.io.StringReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Persistencia de las listas configuradas, en JSON. La URL y la contraseña se guardan
 * codificadas con {@code PlaybackStats.encode}.
 */
public final class PlaylistSourceStore {

    private final SharedPreferences prefs;
    private final com.google.gson.Gson gson = new com.google.gson.Gson();

    public PlaylistSourceStore(RumbaApp app) {
        this.prefs = app.getSharedPreferences("sources", Context.MODE_PRIVATE);
    }

    /** Devuelve las listas guardadas con la URL y la contraseña decodificadas. */
    @SuppressWarnings("unchecked")
    public synchronized ArrayList<PlaylistSource> getAll() {
        // An absent key is read as an empty JSON array.
        String json = prefs.getString("list", "[]");
        Type type = new PlaylistListType(this).getType();
        com.google.gson.reflect.TypeToken token = com.google.gson.reflect.TypeToken.get(type);
        List<PlaylistSourceRecord> records = (List<PlaylistSourceRecord>)
                (json == null ? null : gson.fromJson(new StringReader(json), token));
        ArrayList<PlaylistSource> out = new ArrayList<>();
        // A null parse result gives an empty list.
        if (records == null) return out;
        for (PlaylistSourceRecord r : records) {
            PlaylistSource s = new PlaylistSource();
            s.id = r.id;
            s.name = r.name;
            // valueOf throws IllegalArgumentException for a stored type name that no longer
            // exists.
            s.type = PlaylistSource.Type.valueOf(r.type);
            s.url = PlaybackStats.decode(r.urlEnc);
            s.server = r.server;
            s.username = r.username;
            s.password = PlaybackStats.decode(r.passwordEnc);
            s.autoRefreshHours = r.autoRefreshHours;
            s.addedAt = r.addedAt;
            s.lastUpdated = r.lastUpdated;
            s.summary = r.summary; s.lastError = r.lastError;
            s.expiresAt = r.expiresAt;
            out.add(s);
        }
        return out;
    }

    public synchronized PlaylistSource findById(String id) {
        // The full stored list is parsed on every call; the result is null if no id matches.
        for (PlaylistSource s : getAll()) if (s.id.equals(id)) return s;
        return null;
    }

    /** Añade o actualiza (por id) y persiste todo el conjunto. */
    public synchronized void save(PlaylistSource source) {
        ArrayList<PlaylistSource> all = getAll();
        // A source with no id is new: it gets a random UUID and addedAt in epoch seconds.
        if (source.id == null) {
            source.id = UUID.randomUUID().toString();
            source.addedAt = System.currentTimeMillis() / 1000;
            all.add(source);
        } else {
            boolean replaced = false;
            for (int i = 0; i < all.size(); i++) {
                // The loop continues after a match, so every stored entry with that id is
                // replaced.
                if (all.get(i).id.equals(source.id)) { all.set(i, source); replaced = true; }
            }
            // An unknown id is appended rather than rejected.
            if (!replaced) all.add(source);
        }
        persist(all);
    }

    /**
     * This method is not synchronized itself: save calls it under the lock, and removeSource holds
     * the store's monitor.
     */
    public void persist(ArrayList<PlaylistSource> all) {
        List<PlaylistSourceRecord> records = new ArrayList<>();
        for (PlaylistSource s : all) {
            PlaylistSourceRecord r = new PlaylistSourceRecord();
            r.id = s.id;
            r.name = s.name;
            // type.name() pairs with PlaylistSource.Type.valueOf in getAll.
            r.type = s.type.name();
            r.urlEnc = PlaybackStats.encode(s.url);
            r.server = s.server;
            r.username = s.username;
            r.passwordEnc = PlaybackStats.encode(s.password);
            r.autoRefreshHours = s.autoRefreshHours;
            r.addedAt = s.addedAt;
            r.lastUpdated = s.lastUpdated;
            r.summary = s.summary; r.lastError = s.lastError;
            r.expiresAt = s.expiresAt;
            records.add(r);
        }
        // commit: escritura síncrona.
        prefs.edit().putString("list", gson.toJson(records)).commit();
    }

}
