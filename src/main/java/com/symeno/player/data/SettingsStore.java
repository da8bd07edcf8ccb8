/*
 * Reads and writes app settings in a private SharedPreferences file named settings, with a fixed
 * default from each getter when the key is absent. Setters use apply, which returns at once and
 * writes to disk in the background, unlike the commit in PlaylistSourceStore.persist.
 * PlaylistRepository stores the active list id here in select and reads it back in selectDefault.
 */
package com.symeno.player.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.symeno.player.RumbaApp;

import app.playback.BufferProfile;

import java.util.HashSet;

/** Ajustes locales de la app (SharedPreferences). */
public final class SettingsStore {

    private final SharedPreferences prefs;

    public SettingsStore(RumbaApp app) {
        prefs = app.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public String getActiveSourceId() { return prefs.getString("active_source", null); }
    public void setActiveSourceId(String id) { prefs.edit().putString("active_source", id).apply(); }

    public boolean isAutoplayNext() { return prefs.getBoolean("autoplay_next", true); }
    public void setAutoplayNext(boolean v) { prefs.edit().putBoolean("autoplay_next", v).apply(); }

    /** Último canal. */
    public String getLastChannel() { return prefs.getString("last_channel", null); }
    public void setLastChannel(String itemId) {
        // Example: with last "a", setting "b" gives last "b" and prev "a". Setting "b" again keeps
        // prev "a".
        String prev = getLastChannel();
        SharedPreferences.Editor editor = prefs.edit().putString("last_channel", itemId);
        // El canal anterior, si es otro, se guarda como prev_channel.
        if (prev != null && !prev.equals(itemId)) editor.putString("prev_channel", prev);
        editor.apply();
    }

    /** Canal anterior al último. */
    public String getPrevChannel() { return prefs.getString("prev_channel", null); }

    /** Perfil guardado; por defecto BALANCED. */
    public BufferProfile getProfile() {
        // The profile is stored by enum name; a missing or unknown name falls back to BALANCED.
        String name = prefs.getString("profile", null);
        if (name != null) {
            for (BufferProfile p : BufferProfile.values()) {
                if (p.name().equals(name)) return p;
            }
        }
        return BufferProfile.BALANCED;
    }
    public void setProfile(BufferProfile v) { prefs.edit().putString("profile", v.name()).apply(); }

    /** Decodificación por software; desactivada por defecto. */
    public boolean isSoftwareDecoder() { return prefs.getBoolean("sw_decoder", false); }
    public void setSoftwareDecoder(boolean v) { prefs.edit().putBoolean("sw_decoder", v).apply(); }

    /** Escala de subtítulos; por defecto 100. */
    public int getSubScale() { return prefs.getInt("sub_scale", 100); }
    public void setSubScale(int v) { prefs.edit().putInt("sub_scale", v).apply(); }

    /** Grupos ocultos. */
    public HashSet<String> getHiddenGroups() {
        // The result is copied because the set returned by getStringSet must not be modified;
        // callers may change the copy freely.
        return new HashSet<>(prefs.getStringSet("hidden_groups", new HashSet<>()));
    }
    public void setHiddenGroups(HashSet<String> groups) {
        // A copy is stored, so later changes to the caller's set never reach the value held by
        // preferences.
        prefs.edit().putStringSet("hidden_groups", new HashSet<>(groups)).apply();
    }

    /** Cuenta atrás; por defecto 10. */
    public int getCountdown() { return prefs.getInt("countdown", 10); }
    public void setCountdown(int v) { prefs.edit().putInt("countdown", v).apply(); }

    /** Última comprobación de actualizaciones. */
    public long getLastUpdateCheck() { return prefs.getLong("last_update_check", 0); }
    public void setLastUpdateCheck(long epochSeconds) {
        prefs.edit().putLong("last_update_check", epochSeconds).apply();
    }

}
