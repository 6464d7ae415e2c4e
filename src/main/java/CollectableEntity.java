public class CollectableEntity extends Entity  {
	
	private boolean collected = false; //status of the collectable, if it has been collected or not

	private Game game; //game map
	

	public CollectableEntity(Game g,String r,int newX,int newY) {
		super(r,newX,newY);		
		game = g;
	}
	
	
	@Override
	public boolean isCollected(){
		return collected;
	}
	
	/**
	 * checks if flower collides with a wasp or the ship
	 */
	@Override
	public void collidedWith(Entity other) {
		// Wasps never collect a flower; any other entity that touches it does.
		if(other instanceof WaspEntity)
			return;
		
		// Counts only the first touch, since contact repeats every frame while entities overlap.
		if(!isCollected()){
			game.amountCollected++;
		}
		
		collected = true;
			
	}


	@Override
	public boolean collidedWith(TileMap tileM) {
		return true;
	}
}
