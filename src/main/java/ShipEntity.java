/**
 *the ship
 * */
public class ShipEntity extends Entity {
	/** The game in which the ship exists */
	private Game game;
	
	/**
	 * Create a new entity to represent the player
	 * 
	 * @param g The game in which this entity is being created
	 * @param r The reference to the sprite to show for this entity
	 * @param newX The initial x location of this player's ship
	 * @param newY The initial y location of this player's ship
	 */
	public ShipEntity(Game g,String r,int newX,int newY) {
		super(r,newX,newY);
		
		game = g;
	}
	
	/** moving around the background*/
	@Override
	public void move(long delta) {

		// bee can't go off left, but still moves up and down
		if ((dx < 0) && (x < 10)) {
			dx = 0;
		}
		// bee can't go off right of the map
		if ((dx > 0) && (x > 1875)) {
			dx = 0;
		}

		super.move(delta);
	}
	
	/** goes to selected place*/
	public void goTo(int x, int y) {
		this.x = x;
		this.y = y;
	}
	
	/** checks if the ship has won*/
	@Override
	public boolean checkWin(){
		//ship is at the hive with all the flowers collected
		if(this.x>game.hive.getX()-50&&this.x<game.hive.getX()+50&&this.y>game.hive.getY()-50&&this.y<game.hive.getY()+50&&game.amountCollected==game.numToWin[game.level])
			return true;
		// The win window is strictly within 50 px of the hive; e.g. a hive at 1750,195 needs x
		// between 1700 and 1800 and y between 145 and 245, exclusive.
		return false;
		
	}

	
	

	/**
	 * checks ship's interactions
	 * @param other is the entity ship interacts with
	 */
	@Override
	public void collidedWith(Entity other) {
		
		//ship collides with a wasp, notify the game to end the game
		if (other instanceof WaspEntity) {
			// Wasp contact ends the round; WaspEntity's own handler does nothing.
			game.notifyDeath();
		}
		
		//ship enters hive with all the flowers
		if(other instanceof Hive && game.amountCollected == game.numToWin[game.level]){
			game.notifyWin();
		}
		

	}

	
	@Override
	public boolean collidedWith(TileMap tileM) {
		return true;
	}

	
}
