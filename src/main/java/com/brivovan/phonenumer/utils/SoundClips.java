/*
 * Holds the Player interface: a handle on a loaded clip that release frees.
 */
package com.brivovan.phonenumer.utils;

/**
 * Sound clips of the scanner module.
 */
public class SoundClips {

    /** A loaded clip player; release frees it. */
    public interface Player {
        void release();
    }
}
