/*
 * Caches sprites by reference in one process-wide instance, loading each image from the classpath
 * on first request and returning the same Sprite object afterwards.
 */
import java.io.IOException;
import java.util.HashMap;

import javax.imageio.ImageIO;

/**
 * the one store of sprites, each image is loaded only once
 * */
public class SpriteStore {
	
	/** the one store */
	private static SpriteStore single = new SpriteStore();
	
	/** the sprites loaded so far, by reference */
	private HashMap sprites = new HashMap();
	
	/** gets the one store */
	public static SpriteStore get() {
		return single;
	}
	
	/**
	 * gets the sprite for a reference, loading it from the classpath root the first time
	 * @param ref the image's path, e.g. sprites/beeRight.gif
	 */
	public synchronized Sprite getSprite(String ref) {
		// Being synchronized, two threads asking for one ref cannot both load it; the first puts
		// it in the map before the second looks.
		Sprite sprite = (Sprite) sprites.get(ref);
		
		if (sprite == null) {
			try {
				sprite = new Sprite(ImageIO.read(getClass().getClassLoader().getResource(ref)));
			} catch (IOException e) {
				// A failed read becomes an unchecked exception naming the ref.
				throw new RuntimeException("can't load " + ref, e);
			}
			sprites.put(ref,sprite);
		}
		
		return sprite;
	}
}
