// Stand-in for the host platform's Application (com.weltetia.common.BaseApplication), the manifest's
// application: keeps the instance (JdSdk hands it out) and initialises Fresco.
// Under Robolectric, SoLoader.setInTestMode() must run before onCreate (a test-side subclass does it).
package com.weltetia.common;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;

public class BaseApplication extends Application {
    private static BaseApplication instance;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Java heap buffers: the native memory chunks need Fresco's .so files
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build());
    }
}
