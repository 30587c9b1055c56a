/*
 * A checked exception for media engine failures that carries only a message.
 */
package com.calvofen.android.media;

public class MediaEngineException extends Exception {
    public MediaEngineException(String message) {
        super(message);
    }
}
