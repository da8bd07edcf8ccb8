/*
 * The flat form PlaylistSourceStore writes as JSON: encoded URL and password, and the list type
 * stored by enum name.
 */
package com.symeno.player.data;

/** Representación plana de una lista persistida. */
public final class PlaylistSourceRecord {
    String id, name, type, urlEnc, server, username, passwordEnc;
    int autoRefreshHours;
    long addedAt, lastUpdated, expiresAt;
    String summary, lastError;
}
