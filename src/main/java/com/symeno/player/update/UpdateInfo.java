/*
 * Carries the remote version data that UpdateCheckTask and UpdateInstaller read.
 */
package com.symeno.player.update;

public final class UpdateInfo {
    int versionCode;
    String versionName;
    String url;
    String sha256;
    String notes;
    int minSdk;
}
