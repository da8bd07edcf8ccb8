/*
 * Holds one user-added content source as a mutable record of connection details, refresh state and
 * results. copy gives an independent duplicate. dedupeKey reduces a source to a string, so that
 * two sources pointing at the same remote list compare equal.
 */
package com.symeno.player.core.model;

/**
 * Fuente de contenido que el usuario añade: una lista M3U por URL, un servidor
 * Xtream Codes o un fichero local.
 */
public final class PlaylistSource {

  public enum Type {
    /** Enlace directo a una lista M3U. */
    M3U_URL,
    /** Panel Xtream Codes (usuario + contraseña). */
    XTREAM,
    /** Fichero de disco. */
    LOCAL_FILE
  }

  public String id;
  public String name;
  public Type type;

  // URL de M3U, o ubicación del fichero para LOCAL_FILE.
  public String url;

  // Xtream Codes.
  public String server;
  public String username;
  public String password;

  public long addedAt;
  public long lastUpdated;
  public String lastError;
  public String summary;

  public long expiresAt;

  /** Horas entre recargas automáticas. */
  public int autoRefreshHours = 24;

  /**
   * Copies each of the thirteen fields. All of them are strings, primitives or the enum, so
   * changing the copy's fields leaves the original alone.
   */
  public PlaylistSource copy() {
    PlaylistSource c = new PlaylistSource();
    c.id = this.id;
    c.name = this.name;
    c.type = this.type;
    c.url = this.url;
    c.server = this.server;
    c.username = this.username;
    c.password = this.password;
    c.autoRefreshHours = this.autoRefreshHours;
    c.addedAt = this.addedAt;
    c.lastUpdated = this.lastUpdated;
    c.lastError = this.lastError;
    c.summary = this.summary;
    c.expiresAt = this.expiresAt;
    return c;
  }

  /** Identidad para evitar añadir dos veces la misma lista remota. */
  public String dedupeKey() {
    if (this.type == Type.XTREAM) {
      String server = this.server != null ? this.server.toLowerCase() : "";
      return "x|" + server + "|" + this.username;
    } else {
      String url = this.url != null ? this.url.trim() : "";
      return "u|" + url;
    }
  }
}
