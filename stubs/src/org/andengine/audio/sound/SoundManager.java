// Stand-in for AndEngine's SoundManager: sounds keep their own state, so it only has to exist.
package org.andengine.audio.sound;

public class SoundManager {
}
