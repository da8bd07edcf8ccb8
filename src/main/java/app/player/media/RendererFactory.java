/*
 * Keeps one of several unrelated setups in three Object fields, picked by the constructor, and
 * each method casts those fields back to what its constructor stored. The PlayerActivity setup
 * feeds buildRenderers, which assembles the video, audio, text, metadata, caption and image
 * renderers in that order. The Spatializer setup feeds canBeSpatialized, which maps a format to a
 * PCM channel mask and asks the platform. The int setup only allocates the containers that
 * SearchMatcher reads as query lists. A method called on an instance from the wrong constructor
 * fails at a cast.
 */
package app.player.media;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.Spatializer;
import android.opengl.Matrix;
import android.os.Handler;

import app.callbacks.PlayerItemListener;
import app.image.loader.SinkBuilder;

import audio.AudioFormatInfo;
import audio.AudioProcessor;
import audio.SpeedProcessor;

import codec.RenderOptions;

import com.symeno.player.player.PlayerActivity;

import common.AudioSession;
import androidx.media3.common.Format;

import compat.ProcessorChain;

import extras.CaptionRenderer;

import image.ImageDecoders;
import image.ImageRenderer;

import java.util.Objects;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashSet;

import metadata.MetadataRenderer;

import player.Renderer;
import player.RendererListener;

import sound.AudioRenderer;
import sound.SilenceProcessor;
import sound.SinkFactory;

import subtitles.TextRenderer;

import support.SupportProvider;

import timing.ValueQueue;

import androidx.media3.common.util.Assertions;
import util.Util;

import video.VideoRenderer;

public final class RendererFactory {
    /**
     * Its real type depends on the constructor: a float array, a HashSet, a PlayerActivity or a
     * Spatializer.
     */
    public final Object primary;
    public Object secondary;
    public Object extra;
    public boolean spatializationEnabled;

    /**
     * Kind 3 allocates two 4x4 matrices and a value queue. Any other kind allocates an empty set
     * and two empty lists, which SearchMatcher reads as genre groups and search terms.
     */
    public RendererFactory(int kind) {
        switch (kind) {
            case 3:
                primary = new float[16];
                secondary = new float[16];
                extra = new ValueQueue();
                return;
            default:
                primary = new HashSet<>();
                secondary = new ArrayList<>();
                extra = new ArrayList<>();
                return;
        }
    }

    // Yaw-only rotation built from the forward components of the rotation matrix.
    public static void computeRecenterMatrix(float[] recenterMatrix, float[] rotationMatrix) {
        // Uses elements 8 and 10, the x and z of the third column in OpenGL column-major layout.
        // For example, 3 and 4 give norm 5, so [0] and [10] become 0.8, [2] becomes 0.6 and [8]
        // becomes -0.6.
        Matrix.setIdentityM(recenterMatrix, 0);
        float m10 = rotationMatrix[10];
        float m8 = rotationMatrix[8];
        float norm = (float) Math.sqrt(m8 * m8 + m10 * m10);
        float cos = recenterMatrix[0] = rotationMatrix[10] / norm;
        float sin = rotationMatrix[8];
        recenterMatrix[2] = sin / norm;
        recenterMatrix[8] = -sin / norm;
        recenterMatrix[10] = cos;
    }

    public boolean canBeSpatialized(AudioSession attributes, Format format) {
        // Three formats get their channel count adjusted before the mask lookup: E-AC-3 JOC with
        // 16 becomes 12, IAMF with an unknown count (-1) becomes 6, and AC-4 with 18 or 21 becomes
        // 24. All other formats keep their reported count.
        boolean isEac3Joc = Objects.equals(format.sampleMimeType, "audio/eac3-joc");
        int channelCount = format.channelCount;
        if (isEac3Joc) {
            if (channelCount == 16) {
                channelCount = 12;
            }
        } else {
            String mimeType = format.sampleMimeType;
            if (Objects.equals(mimeType, "audio/iamf")) {
                if (channelCount == -1) {
                    channelCount = 6;
                }
            } else if (Objects.equals(mimeType, "audio/ac4") && (channelCount == 18 || channelCount == 21)) {
                channelCount = 24;
            }
        }
        int channelMask = Util.channelMaskFor(channelCount);
        // A zero mask means no layout is known for the count, so the platform is not asked.
        if (channelMask == 0) {
            return false;
        }
        // Encoding 2 is AudioFormat.ENCODING_PCM_16BIT; the sample rate is set only when known,
        // since -1 means unset.
        AudioFormat.Builder builder = new AudioFormat.Builder().setEncoding(2).setChannelMask(channelMask);
        int sampleRate = format.sampleRate;
        if (sampleRate != -1) {
            builder.setSampleRate(sampleRate);
        }
        return ((Spatializer) primary).canBeSpatialized(
                (AudioAttributes) attributes.getPlatformAttributes().attributes, builder.build());
    }

    public Renderer[] buildRenderers(Handler handler, RendererListener videoOutput, RendererListener videoDeltaBuffer,
                                         RendererListener videoFrameBuffer, RendererListener videoStreamUrl) {
        ArrayList<Renderer> elements = new ArrayList<>();
        // These casts need the PlayerActivity constructor, which also set secondary and extra.
        PlayerActivity activity = (PlayerActivity) this.primary;
        PlayerItemListener listeners = (PlayerItemListener) this.secondary;

        elements.add(new VideoRenderer(
                activity, listeners, (RenderOptions) this.extra, this.spatializationEnabled, handler, videoOutput));

        SinkBuilder sinkBuilder = new SinkBuilder(activity);
        // checkState throws if this builder was already built, and the flag is raised before the
        // defaults are filled in.
        Assertions.checkState(!sinkBuilder.built);
        sinkBuilder.built = true;
        // With no chain supplied, the default is a silence processor followed by a speed processor
        // at normal speed and pitch, with formats NOT_SET and empty buffers until configured.
        if (sinkBuilder.processorChain == null) {
            Object shared = ProcessorChain.SHARED;
            AudioProcessor[] extraProcessors = new AudioProcessor[0];
            SilenceProcessor silenceProcessor = new SilenceProcessor();
            SpeedProcessor speedProcessor = new SpeedProcessor();
            speedProcessor.speed = 1.0F;
            speedProcessor.pitch = 1.0F;
            AudioFormatInfo notSet = AudioFormatInfo.NOT_SET;
            speedProcessor.pendingInputFormat = notSet;
            speedProcessor.pendingOutputFormat = notSet;
            speedProcessor.inputFormat = notSet;
            speedProcessor.outputFormat = notSet;
            ByteBuffer emptyBuffer = AudioProcessor.EMPTY_BUFFER;
            speedProcessor.buffer = emptyBuffer;
            speedProcessor.shortBuffer = emptyBuffer.asShortBuffer();
            speedProcessor.outputBuffer = emptyBuffer;
            speedProcessor.outputSampleRate = -1;
            ProcessorChain chain = new ProcessorChain();
            // The array has two slots beyond the extra processors; with none it is [silence,
            // speed], and content and tail reference those same two objects.
            AudioProcessor[] processors = new AudioProcessor[extraProcessors.length + 2];
            chain.processors = processors;
            System.arraycopy(extraProcessors, 0, processors, 0, extraProcessors.length);
            chain.content = silenceProcessor;
            chain.tail = speedProcessor;
            processors[extraProcessors.length] = silenceProcessor;
            processors[extraProcessors.length + 1] = speedProcessor;
            sinkBuilder.processorChain = chain;
        }
        if (sinkBuilder.offloadSupport == null) {
            sinkBuilder.offloadSupport = new SupportProvider(activity, 13);
        }
        SinkFactory audioSink = new SinkFactory(sinkBuilder);
        
        // Audio renderer backed by the sink built above
        elements.add(new AudioRenderer(
                activity,
                listeners,
                (RenderOptions) this.extra,
                this.spatializationEnabled, 
                handler, 
                videoDeltaBuffer,
                audioSink
        ));

        // Text and metadata output is delivered on the looper of the handler passed in.
        elements.add(new TextRenderer(videoFrameBuffer, handler.getLooper()));
        elements.add(new MetadataRenderer(videoStreamUrl, handler.getLooper()));
        elements.add(new CaptionRenderer());
        elements.add(new ImageRenderer(ImageDecoders.DEFAULT));

        return elements.toArray(new Renderer[0]);
    }

    public RendererFactory(PlayerActivity activity) {
        this.primary = activity;
        this.secondary = new PlayerItemListener(activity);
        this.extra = RenderOptions.DEFAULT;
    }

    public RendererFactory(Spatializer spatializer) {
        this.primary = spatializer;
        // Spatialization counts as enabled for any immersive level other than 0; secondary and
        // extra stay null here.
        this.spatializationEnabled = spatializer.getImmersiveAudioLevel() != 0;
    }
}
