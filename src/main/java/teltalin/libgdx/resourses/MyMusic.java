/*
 * Loads and plays the background music and the sound effects. loadMusic must run before any play
 * or dispose call, because until then the music is null and the sound map is empty. Each effect is
 * stored under a string key and played at half volume.
 */
package teltalin.libgdx.resourses;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

import java.util.HashMap;
import java.util.Map;

public class MyMusic {

    public Music music;
    /**
     * The keys used here must match the ones in loadMusic, or get returns null.
     */
    private final Map<String, Sound> sounds = new HashMap<>();

    public void loadMusic() {
        music = Gdx.audio.newMusic(Gdx.files.internal("stormyDays.mp3"));
        sounds.put("setFlagSound", Gdx.audio.newSound(Gdx.files.internal("tap.ogg")));
        sounds.put("openSound", Gdx.audio.newSound(Gdx.files.internal("pop.ogg")));
        sounds.put("buttonClick", Gdx.audio.newSound(Gdx.files.internal("click.ogg")));
        sounds.put("bomb", Gdx.audio.newSound(Gdx.files.internal("bomb.ogg")));
        sounds.put("levelWin", Gdx.audio.newSound(Gdx.files.internal("levelWin.ogg")));
    }

    public void playMainTheme() {
        // The theme loops at 0.4 volume, a little quieter than the effects at 0.5.
        music.setVolume(0.4f);
        music.setLooping(true);
        music.play();
    }

    public void stopMainTheme() {
        // The music is paused rather than stopped, so a later playMainTheme continues where it
        // left off.
        music.pause();
    }

    public void playsetFlagSound() {
        sounds.get("setFlagSound").play(0.5f);
    }

    public void playOpenSound() {
        sounds.get("openSound").play(0.5f);
    }

    public void playButtonClick() {
        sounds.get("buttonClick").play(0.5f);
    }

    public void playBomb() {
        sounds.get("bomb").play(0.5f);
    }

    public void playLevelWin() {
        sounds.get("levelWin").play(0.5f);
    }

    public void dispose() {
        // Each sound loaded in loadMusic is released here by the same key.
        music.dispose();
        sounds.get("setFlagSound").dispose();
        sounds.get("openSound").dispose();
        sounds.get("buttonClick").dispose();
        sounds.get("bomb").dispose();
        sounds.get("levelWin").dispose();
    }
}
