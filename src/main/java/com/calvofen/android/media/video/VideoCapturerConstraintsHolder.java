/*
 * Holds a mutable capture width, height and frame rate, set through chained setters and read back
 * through getters. Each value is zero until it is set.
 */
package com.calvofen.android.media.video;

public class VideoCapturerConstraintsHolder {
    private int width;
    private int height;
    private int frameRate;

    public VideoCapturerConstraintsHolder setWidth(int width) {
        this.width = width;
        return this;
    }

    public VideoCapturerConstraintsHolder setHeight(int height) {
        this.height = height;
        return this;
    }

    public VideoCapturerConstraintsHolder setFrameRate(int frameRate) {
        this.frameRate = frameRate;
        return this;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getFrameRate() {
        return frameRate;
    }
}
