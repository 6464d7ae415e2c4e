/*
 * Wraps one loaded image, gives its pixel size and draws it at whole-pixel coordinates;
 * SpriteStore creates one per reference.
 */
import java.awt.Graphics;
import java.awt.Image;

/**
 * one image, drawn by the entities
 * */
public class Sprite {
	
	/** the image drawn for this sprite */
	private Image image;
	
	public Sprite(Image image) {
		this.image = image;
	}
	
	public int getWidth() {
		return image.getWidth(null);
	}
	
	public int getHeight() {
		return image.getHeight(null);
	}
	
	/** draws the image with its top left corner at x,y */
	public void draw(Graphics g,int x,int y) {
		g.drawImage(image,x,y,null);
	}
}
