// Stand-in for AndEngine's MusicManager: each Music holds its own MediaPlayer, so it only has to exist.
package org.andengine.audio.music;

public class MusicManager {
}
