/*
 * React Native view manager that creates GLMonitor views from the themed React context.
 */
package com.fennovel.circle.rn.player;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.fennovel.jimivideoplayer.opengl.GLMonitor;

/**
 * <p>
 * RN自己实现的ReactViewManager
 * <p>
 * 继承自SimpleViewManager
 */

public class RtmpVideoViewManager extends SimpleViewManager<GLMonitor> {
    /**
     * Only the most recently created view is kept; each createViewInstance call overwrites it.
     */
    public GLMonitor monitor;

    @Override
    protected GLMonitor createViewInstance(ThemedReactContext themedReactContext) {
        GLMonitor v = new GLMonitor(themedReactContext);
        monitor = v;
        return v;
    }

    @Override
    public String getName() {
        return "";
    }
}
