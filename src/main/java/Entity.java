/*
 * Keeps a game object's position and speed as doubles plus the Sprite that pictures it. move
 * advances the position by speed scaled from milliseconds, while draw and collidesWith truncate
 * the position to whole pixels. Subclasses decide what a collision does and may override doLogic,
 * isCollected and checkWin, whose defaults here do nothing or answer false.
 */
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * an entity in the game world, drawn with a sprite
 * */
public abstract class Entity {
	
	/** position of the entity, in pixels */
	protected double x;
	protected double y;
	
	/** speed of the entity, in pixels per second */
	protected double dx;
	protected double dy;
	
	/** image of the entity */
	protected Sprite sprite;
	
	/**
	 * Create a new entity
	 * 
	 * @param ref The reference to the sprite to show for this entity
	 * @param newX The initial x location of this entity
	 * @param newY The initial y location of this entity
	 */
	public Entity(String ref,int newX,int newY) {
		// The store hands back one shared Sprite per reference, so entities made from the same ref
		// hold the identical object and sprites can be compared with ==.
		sprite = SpriteStore.get().getSprite(ref);
		x = newX;
		y = newY;
	}
	
	/** moves the entity by its speed over delta milliseconds */
	public void move(long delta) {
		// Speed is per second and delta is in milliseconds, hence the division by 1000: at dx 80
		// and delta 25, x grows by 2.0. Fractions stay in the double, so slow speeds still add up
		// over many frames.
		x += (delta * dx) / 1000;
		y += (delta * dy) / 1000;
	}
	
	/** sets the horizontal speed, in pixels per second */
	public void setHorizontalMovement(double newDx) {
		dx = newDx;
	}
	
	/** sets the vertical speed, in pixels per second */
	public void setVerticalMovement(double newDy) {
		dy = newDy;
	}
	
	/** draws the entity, unless it has been collected */
	public void draw(Graphics g) {
		// isCollected is false here, so only subclasses that override it ever stop being drawn.
		if(!isCollected())
			sprite.draw(g,(int) x,(int) y);
	}
	
	/** logic of the entity, done when the game requests it */
	public void doLogic() {
	}
	
	public int getX() {
		return (int) x;
	}
	
	public int getY() {
		return (int) y;
	}
	
	/**
	 * checks if this entity's sprite overlaps the other's
	 * @param other is the entity to check against
	 */
	public boolean collidesWith(Entity other) {
		// Each box is placed at the truncated position and sized by its sprite's image.
		// Rectangle.intersects is false when boxes only share an edge.
		Rectangle me = new Rectangle((int) x,(int) y,sprite.getWidth(),sprite.getHeight());
		Rectangle him = new Rectangle((int) other.x,(int) other.y,other.sprite.getWidth(),other.sprite.getHeight());
		
		return me.intersects(him);
	}
	
	/** what the entity does when it collides with another */
	public abstract void collidedWith(Entity other);
	
	/** what the entity does when it meets the tiles of the map */
	public abstract boolean collidedWith(TileMap tileM);
	
	/** if the entity has been collected */
	public boolean isCollected(){
		return false;
	}
	
	/** if the entity has won the level */
	public boolean checkWin(){
		return false;
	}
}
