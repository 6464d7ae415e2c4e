/**
* Entity representing our hive
* */
public class Hive extends Entity {
	
	Game game; //main game, used to get variables
	
	/**
	 * Game uses Hive only to draw full-screen images at 0,0.
	 */
	public Hive(String r,int newX,int newY) {
		super(r,newX,newY);		
	}

	
	/**
	 * checks if ship has all the flowers, then notify the game that the player has won
	 */
	@Override
	public void collidedWith(Entity other) {
		if(other instanceof ShipEntity && game.amountCollected ==game.numToWin[game.level])
			game.notifyWin();
		
	}


	@Override
	public boolean collidedWith(TileMap tileM) {
		return true;
	}

}
