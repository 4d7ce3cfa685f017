/*
 * Holds the single texture atlas through a static asset manager. The create method queues the
 * atlas, and done may only be called once the manager has finished loading, because only then can
 * the atlas be fetched.
 */
package teltalin.libgdx.resourses;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class Assets {
    public static AssetManager manager;
    public static TextureAtlas atlas;

    public static void create() {
        manager = new AssetManager();
        load();
    }

    private static void load() {
        manager.load("atlas.atlas", TextureAtlas.class);
    }

    public static void done() {
        atlas = manager.get("atlas.atlas", TextureAtlas.class);
    }

    public static void dispose() {
        atlas.dispose();
        manager.dispose();
    }

}
