/*
 * The kind of remote stream: camera media or a shared screen.
 */
package com.calvofen.android.media;

public enum MediaStreamType {
    Camera,
    ScreenShare
}
