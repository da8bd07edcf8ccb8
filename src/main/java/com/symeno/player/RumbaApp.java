/*
 * Sets up the application process on start. It publishes itself in a static field, points the
 * error log at the app's private files directory, and installs a crash handler that is given the
 * previous default handler. It then builds the settings, source and user-data stores and the
 * playlist repository, which is built last because it takes two of those stores, and restores the
 * last saved state. When the system asks for memory, it shrinks the shared image memory cache.
 */
package com.symeno.player;

import app.image.loader.AppLog;
import app.image.loader.BitmapLruCache;
import app.image.loader.ImageLoader;
import app.image.loader.PlaybackStats;

import android.app.Application;
import android.util.LruCache;

import com.symeno.player.data.PlaylistRepository;
import com.symeno.player.data.PlaylistSourceStore;
import com.symeno.player.data.SettingsStore;
import com.symeno.player.data.UserDataStore;

import java.io.File;

import crash.CrashHandler;

/**
 * Punto de entrada. Crea los almacenes de datos y el repositorio de listas, y
 * restaura el último estado guardado.
 */
public final class RumbaApp extends Application {

  /**
   * Holds null until onCreate runs.
   */
  public static RumbaApp instance;

  public SettingsStore settings;
  public PlaylistSourceStore sourceStore;
  public UserDataStore fileStore;
  public PlaylistRepository loader;

  @Override
  public final void onCreate() {
    super.onCreate();
    instance = this;
    File f = this.getFilesDir();
    AppLog.logFile = new File(f, "ultimo_error.txt");
    PlaybackStats.context = this.getApplicationContext();
    // The existing default handler is read before it is replaced, so CrashHandler receives the
    // earlier one rather than itself.
    Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    CrashHandler customHandler = new CrashHandler(defaultHandler);
    Thread.setDefaultUncaughtExceptionHandler(customHandler);

    this.settings = new SettingsStore(this);
    this.sourceStore = new PlaylistSourceStore(this);
    this.fileStore = new UserDataStore(this.getFilesDir());
    this.loader = new PlaylistRepository(this, sourceStore, settings);
    // Runs only after every store exists, since the repository was just given two of them.
    this.loader.selectDefault();
  }

  @Override
  public final void onTrimMemory(int level) {
    super.onTrimMemory(level);
    ImageLoader loader = ImageLoader.getInstance(this);
    LruCache cache = (BitmapLruCache) loader.memoryCache;
    // The higher threshold is checked first. For example, level 60 or above empties the cache,
    // while level 20 or 40 trims a cache with max size 100 down to 50. Levels below RUNNING_LOW
    // leave the cache untouched.
    if (level >= TRIM_MEMORY_MODERATE) {
      cache.evictAll();
    } else if (level >= TRIM_MEMORY_RUNNING_LOW) {
      cache.trimToSize(cache.maxSize() / 2);
    }
  }
}
