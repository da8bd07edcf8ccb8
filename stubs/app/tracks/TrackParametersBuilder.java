/*
 * Stand-in: a library internal that MenuClickListener names under an obfuscated name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package app.tracks;

public class TrackParametersBuilder {
    public TrackParametersBuilder(Object... args) { }
    public static <R> R clearOverridesOfType(Object... args) { return null; }
    public static <R> R setTrackTypeDisabled(Object... args) { return null; }
    public Object ignoredFlags;
    public static <R> R setPreferredLanguages(Object... args) { return null; }
    public Object preferredRoleFlags;
}
