/**
 * the wasps in the level
 * */
public class WaspEntity extends Entity {
	
	/**
	 * Must match Game.TILE_SIZE, since the tile edges here come from the same map.
	 */
	private static final int TILE_SIZE = 50;
	private String file;//reference to the image
	private TileMap tileM; //map of the tiles 
	private double moveSpeed =  80.0;
	
	private Game game;
	private int lBound;
	private int rBound;
	
	/**
	 * Create a new entity to represent the wasp
	 * 
	 * @param g The game in which this entity is being created
	 * @param r The reference to the sprite to show for this entity*/
	 
	public WaspEntity(Game g,String r,int newX,int newY,int lBound, int rBound) {
		super(r,newX,newY);
		
		game = g;
		// Starts moving left at 80, matching the waspLeft sprite Game gives it.
		dx = -moveSpeed; //wasp moves left
		this.lBound = lBound;
		this.rBound = rBound;
	}
	
	//reference to the image
	public void setImage(String file){
		this.file = file;
	}
	
	//moves the wasp accordingly
	@Override
	public void move(long delta) {
		
		// Bounds are checked before moving; after a flip dx has the other sign, so the turn fires
		// once per crossing.
		if ((dx < 0) && (x < lBound)) {
			doLogic();
		}
		if ((dx > 0) && (x > rBound)) {
			doLogic();
		}
		
		// The argument is not used; the check reads game.tileMaps[game.level] itself.
		collidedWith(tileM);

		super.move(delta);

	}
	
	//turns the wasp around when it passes one of its bounds
	@Override
	public void doLogic() {
		
		// Reverses only outside the bounds, so calls from updateLogic leave a wasp inside them
		// unchanged.
		if(x<lBound){
			dx=-dx;
			sprite = SpriteStore.get().getSprite("sprites/waspRight.gif");
			//moves the wasp right when it crosses trigger hotspot
		}
		else if(x>rBound){
			dx=-dx;
			sprite = SpriteStore.get().getSprite("sprites/waspLeft.gif");
			//moves the wasp left when it crosses the rhs trigger hotspot
		}
		
		
	}
	
	/**
	 * checks if wasp touches the side of a ground tile. if it does, requests the game to perform logic
	 */
	@Override
	public boolean collidedWith(TileMap tileM) {
		int leftOfTile = 0;
		int rightOfTile = 0;
		int bottomOfTile = 0;
		int topOfTile = 0;
	
		
		// Scans all 800 tiles on each move; the vertical test is a band of TILE_SIZE either side
		// of y, e.g. y 115 matches tiles with top below 165 and bottom above 65.
		for (int i = 0; i < game.maxScreenCol*game.maxScreenRow; i++) {
			
			leftOfTile = (game.tileMaps[game.level].getLocation(i)[0])*TILE_SIZE;
			rightOfTile = (game.tileMaps[game.level].getLocation(i)[0])*TILE_SIZE+TILE_SIZE;
			topOfTile = (game.tileMaps[game.level].getLocation(i)[1])*TILE_SIZE;
			bottomOfTile = (game.tileMaps[game.level].getLocation(i)[1])*TILE_SIZE+TILE_SIZE;
				
			
			// Only an exact edge match counts; on a hit, the game runs doLogic for all entities
			// after the next collision pass.
			if ((game.tileMaps[game.level].getNumAt(i) == 1 || game.tileMaps[game.level].getNumAt(i) == 2) && y-TILE_SIZE < bottomOfTile && y+TILE_SIZE > topOfTile && x == leftOfTile) {
					System.out.println("doing logic");
					game.updateLogic();
					return true;
				}
			
			if ((game.tileMaps[game.level].getNumAt(i) == 1 || game.tileMaps[game.level].getNumAt(i) == 2) && y-TILE_SIZE < bottomOfTile && y+TILE_SIZE > topOfTile && x == rightOfTile) {
				System.out.println("doing logic");
				game.updateLogic();
				return true;
			}
			
	}
		
		return false;
}
	
	/**
	 * checks for collision
	 * @param other is the entity the wasp interacts with
	 */
	@Override
	public void collidedWith(Entity other) {
	
	}
	
}
