/*
 * Stand-in: a library internal that RendererFactory names under an obfuscated name; no job of the app runs through it.
 * It holds only what those files use, so that they compile.
 */
package audio;

public class SpeedProcessor extends audio.AudioProcessor {
    public SpeedProcessor(Object... args) { }
    public Object speed;
    public Object pitch;
    public Object pendingInputFormat;
    public Object pendingOutputFormat;
    public Object inputFormat;
    public Object outputFormat;
    public Object buffer;
    public Object shortBuffer;
    public Object outputBuffer;
    public Object outputSampleRate;
}
