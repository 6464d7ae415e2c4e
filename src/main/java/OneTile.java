import java.awt.image.BufferedImage;

public class OneTile {
	
	/**
	 * The slot index is the tile number in the map files; TileMap.draw scales this image to a
	 * TILE_SIZE square.
	 */
	public BufferedImage image; //which tile image is used for this iteration of tile
	public boolean collision = false; //if this tile iteration has collision
	
}
