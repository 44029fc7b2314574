/*
 * Abstract factory: callers pass the IMediaPlay class they want and get an instance typed as that
 * class.
 */
package com.talrator.player_lib;

import com.talrator.player_lib.base.IMediaPlay;

public abstract class MediaFactory {
    public abstract<T extends IMediaPlay> T createMediaPlayer(Class<T> clazz);
}
