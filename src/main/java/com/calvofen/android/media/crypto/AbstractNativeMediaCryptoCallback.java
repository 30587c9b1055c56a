package com.calvofen.android.media.crypto;

/**
 * Extended by the app and handed to the native engine, which encrypts and decrypts the media
 * through it.
 */
public abstract class AbstractNativeMediaCryptoCallback {
}
