import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferStrategy;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * the main class and controller
 * */
public class Game extends Canvas {

	/** bufferstrategy*/
	private BufferStrategy strategy;
	
	/** if game is waiting */
	private volatile boolean waitingForKeyPress = true;
	
	/** set by a typed key; the loop starts the level, so only its thread changes the entities */
	private volatile boolean startRequested = false;
	
	/** directional booleans */
	private volatile boolean leftPressed = false;
	private volatile boolean rightPressed = false;
	private volatile boolean upPressed = false;
	private boolean directionIsLeft = false;

	
	//screen settings
	/** tile info for the world */
	final int TILE_SIZE = 50; 							//50x50 tile
	public final int maxScreenCol = 40;
	public final int maxScreenRow = 20;
	public final int screenWidth = TILE_SIZE * maxScreenCol 	; //50*40 = 2000 px
	public final int screenheight = TILE_SIZE * maxScreenRow; 	//50*20 = 1000 px

	
	/** game controlling variables*/
	private volatile boolean gameRunning = true;
	
	/** all entities in the game level */
	private ArrayList entities = new ArrayList();
	
	/** all entities to remove in the game level */
	private ArrayList removeEntities = new ArrayList();
	
	/**
	 * Each TileMap sizes its grid from this game's maxScreenCol and maxScreenRow; the array index
	 * is the level, 0 to 2.
	 */
	TileMap[] tileMaps = {new TileMap(this,0),new TileMap(this,1),new TileMap(this,2)}; //tiles for each map
	
	//all the entities
	int i = 0;
	
	/*coordinates for the wasps in each map
	 * for the format, [mapnumber][wasp ID][x,y,left bound,right bound]
	 * */
	int[][][] waspSpots = {{{375,115,10,375},{1000,15,725,1000},{900,665,800,1100}},
			{{230,115,10,200},{825,15,400,825},{900,645,800,1750}},
			{{375,300,20,375},{825,90,1000,1600},{900,400,900,1300}}
			};
	
	/**
	 * Format is [map number][flower ID][x,y].
	 */
	int[][][] flowerSpots = {{{630,330},{30,130},{1800,630}},
			{{500,80},{30,330},{1800,679}},
			{{350,30},{150,430},{1100,428}}
	};
	
	/**
	 * Flowers needed per level, matched exactly against amountCollected; equals the three flowers
	 * initEntities places.
	 */
	int[] numToWin = {3,3,3};
	int level = 0; //current level
	Entity hive;
	/**
	 * Ten slots, but initEntities fills only indices 0 to 2.
	 */
	public Entity[] wasps = new Entity [10];
	public Entity[] flowers = new Entity [10];
	private Entity ship; 
	private double moveSpeed = 800;	//horizontal speed for the player
	private int newMove = 0;
	private boolean died = false;
	private String message = "";
	/**
	 * Raised by CollectableEntity and reset to 0 by the loop while waiting for a key.
	 */
	public int amountCollected = 0; //how many flowers
	
	/** boolean flag to indicate if we need to perform major logic in this loop*/
 	private boolean logicRequiredThisLoop = false; 

	
	/** constructor, sets the window and the controllers*/
 	public Game() {
		// gameLoop runs at the end of this constructor, so it does not return while gameRunning is
		// true and main stays here.
		JFrame container = new JFrame("it's just the beegining");
		
		JPanel panel = (JPanel) container.getContentPane();
		panel.setPreferredSize(new Dimension(screenWidth,screenheight));
		// With a null layout the canvas size comes only from setBounds below.
		panel.setLayout(null);
		
		//sets bounds
		setBounds(0,0,screenWidth,screenheight);
		panel.add(this);
		
		// Drawing is done actively through the buffer strategy, so AWT repaint requests are not
		// needed.
		setIgnoreRepaint(true);
		
		// pack and setVisible make the canvas displayable, which createBufferStrategy requires.
		container.pack();
		container.setResizable(false);
		container.setVisible(true);
		
		//end game when window closed
		container.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		});
		
		//ready to take key inputs
		addKeyListener(new KeyInputHandler());
		
		//allow canvas to steal key inputs 
		requestFocus();
		
		createBufferStrategy(2);
			strategy = getBufferStrategy();	
			
			//initialises the entities in the game world
			initEntities();

			//starts the game loop
			gameLoop();
	}
 	
 	/** used in the drawing */
	public void paintComponents(Graphics g) {
		// Called directly each frame as the background, before the entities are drawn over it.
		tileMaps[level].draw((Graphics2D)g);
	}


	/** initialises the entities in the world*/
	private void initEntities() {
	
 		ship = new ShipEntity(this,"sprites/beeRight.gif",10,625);
		entities.add(ship); //hero is in first spot
		
		// The hive is a ShipEntity, not a Hive, so its collisions run ShipEntity.collidedWith;
		// checkWin tests the ship against this entity's position.
		hive = new ShipEntity(this,"sprites/hive.gif",1750,195);
		entities.add(hive);
		
		//flowers
		flowers[0] = new CollectableEntity(this,"sprites/flower.png", flowerSpots[level][0][0],flowerSpots[level][0][1]);
		entities.add(flowers[0]);
		flowers[1] = new CollectableEntity(this,"sprites/flower.png", flowerSpots[level][1][0],flowerSpots[level][1][1]);
		entities.add(flowers[1]);
		flowers[2] = new CollectableEntity(this,"sprites/flower.png", flowerSpots[level][2][0],flowerSpots[level][2][1]);
		entities.add(flowers[2]);
		 		
		// Arguments after the sprite are x, y, left bound and right bound from waspSpots.
		wasps[0] = new WaspEntity(this,"sprites/waspLeft.gif",waspSpots[level][0][0],waspSpots[level][0][1],waspSpots[level][0][2],waspSpots[level][0][3]);
    	entities.add(wasps[0]);	
    	
    	wasps[1] = new WaspEntity(this,"sprites/waspLeft.gif",waspSpots[level][1][0],waspSpots[level][1][1],waspSpots[level][1][2],waspSpots[level][1][3]);
    	entities.add(wasps[1]);	
    	
    	wasps[2] = new WaspEntity(this,"sprites/waspLeft.gif",waspSpots[level][2][0],waspSpots[level][2][1],waspSpots[level][2][2],waspSpots[level][2][3]);
    	entities.add(wasps[2]);	
    	
	}
		

	/** requests game to perform logic*/
	public void updateLogic() {
		// Only sets a flag; the loop calls doLogic on every entity once, after this frame's
		// collisions.
		logicRequiredThisLoop = true;
	}
	
	/** removes entity*/
	public void removeEntity(Entity entity) {
		// Removal is deferred to the cleanup after the collision pass, so the list being looped
		// over does not shrink.
		removeEntities.add(entity);
	}

	/** the player was caught, waits for a key to restart */
	public void notifyDeath() {
		// level is not changed, so the next start reloads the same level.
		message = "Unbeelievable you lost";
		waitingForKeyPress = true;
		died = true;
		
	}
	
	/** the level is won, moves on to the next level */	
	public void notifyWin() {
		message = "absolutely bee-tastic job";
		waitingForKeyPress = true;	
		// Level 1 and 2 show the between-level screen, level 3 the win screen.
		level++;
	}
	
	/** swaps the bee sprite to face left or right */
	public void iconSwitch(boolean left){
		if(left){
		// The old entity stays in entities until the next cleanup, so it is moved, drawn and
		// collision-tested for one more frame; the new one takes its position.
		removeEntity(ship);
		ship = new ShipEntity(this,"sprites/beeLeft.gif",ship.getX(),ship.getY());
		entities.add(ship);
		directionIsLeft = true;
		}
		else{
			removeEntity(ship);
			ship = new ShipEntity(this,"sprites/beeRight.gif",ship.getX(),ship.getY());
			entities.add(ship);
			directionIsLeft = false;
		}
	}

	
	/** game loop */
	public void gameLoop() {
		
		// There is no sleep in this loop; delta is the measured milliseconds since the last pass
		// and may be 0.
		long lastLoopTime = System.currentTimeMillis();
		
		double newMove = 0;
			
		while (gameRunning) {
			
			//starts the level a typed key asked for
			if (startRequested) {
				startGame();
				waitingForKeyPress = false;
				startRequested = false;
			}
			
			//calculate loop delta time
			long delta = System.currentTimeMillis() - lastLoopTime;
			lastLoopTime = System.currentTimeMillis();
			
			
			//get the graphics context of the back buffer
			Graphics2D g = (Graphics2D) strategy.getDrawGraphics();
			
			
			
			//move all the entities in the world
			if (!waitingForKeyPress) {
				// Cleared once play resumes so the death screen is not drawn again.
				died = false;
				for (int i=0;i<entities.size();i++) {
					Entity entity = (Entity) entities.get(i);
					
					entity.move(delta);
				}
			}
			
			
			//paints the background for the entities to be drawn on
			paintComponents(g);
			
			//draw all the entities in the world
			for (int i=0;i<entities.size();i++) {
				Entity entity = (Entity) entities.get(i);
				
				entity.draw(g);	
			
			}
			
			
			int leftOfTile = 0;
			int rightOfTile = 0;
			int topOfTile = 0;
			int bottomOfTile = 0;
			int leftOfShip = ship.getX();
			int rightOfShip = ship.getX()+ship.sprite.getWidth();
			int topOfShip = ship.getY();
			int bottomOfShip = ship.getY() + ship.sprite.getHeight();
			// The flags start true and any solid tile can clear them.
			boolean canGoUp = true;
			boolean canGoDown = true;
			boolean canGoLeft = true;
			boolean canGoRight = true;

			/* code for finding out where the ship is, and collision*/
			// goes through all the tiles of the map
			for (int i = 0; i < maxScreenCol * maxScreenRow; i++) {

				// this gets the left, right, top, and bottom of the tile being examined
				leftOfTile = (tileMaps[level].getLocation(i)[0]) * TILE_SIZE;
				// Tile (col,row) spans col*50 to col*50+50; e.g. col 3 covers x 150 to 200.
				rightOfTile = (tileMaps[level].getLocation(i)[0]) * TILE_SIZE + TILE_SIZE;
				topOfTile = (tileMaps[level].getLocation(i)[1]) * TILE_SIZE;
				bottomOfTile = (tileMaps[level].getLocation(i)[1]) * TILE_SIZE + TILE_SIZE;

				// collision for the ship
				//system moves in the x and y direction separately
				
				/**collision with a block above the ship, or the top of the screen*/
				// if it is a ground tile and bottomOfTile and topOfShip are in the same place, 
				//the ship can't go up
				if (((tileMaps[level].getNumAt(i) == 1 || tileMaps[level].getNumAt(i) == 2) && leftOfShip < rightOfTile && rightOfShip > leftOfTile && topOfShip == bottomOfTile) || topOfShip <= 0) {
					// Tile types 1 and 2 are solid. Edges must match exactly, so a ship one pixel
					// past an edge is not blocked; topOfShip <= 0 blocks upward movement at every
					// tile.
					canGoUp = false;

				}
				//ground tile right below the ship, so it can't fall
				else if (tileMaps[level].getNumAt(i) == 1 || tileMaps[level].getNumAt(i) == 2) {
					if (leftOfShip < rightOfTile && rightOfShip > leftOfTile && bottomOfShip == topOfTile) {
						canGoDown = false;
					}
				}
				
				//collision with a block on the right of the ship
				if ((tileMaps[level].getNumAt(i) == 1 || tileMaps[level].getNumAt(i) == 2) && topOfShip < bottomOfTile && bottomOfShip > topOfTile && rightOfShip == leftOfTile) {
					// Horizontal movement is zeroed here, but it is rebuilt from the keys after
					// drawing.
					canGoRight = false;
					ship.setHorizontalMovement(0);
				}
				
				/**collision with a block on the left of the ship*/
				else if (tileMaps[level].getNumAt(i) == 1 || tileMaps[level].getNumAt(i) == 2) {
					if (topOfShip < bottomOfTile && bottomOfShip > topOfTile && leftOfShip == rightOfTile) {
						canGoLeft = false;
						ship.setHorizontalMovement(0);
					}
				}
				
			
			}

		
			//check if the ship has won the game
			if(ship.checkWin())
				notifyWin();

			
			// brute force collisions, compare every entity against every other entity. If any collisions are detected deal them
			for (int i=0;i<entities.size();i++) {
				// j starts at i+1 so each pair is tested once; both sides are then notified.
				for (int j=i+1;j<entities.size();j++) {
					Entity me = (Entity) entities.get(i);
					Entity him = (Entity) entities.get(j);
					
					if (me.collidesWith(him)) {
						me.collidedWith(him);
						him.collidedWith(me);
					}
				}
			}
			
			//remove any entity that has been marked for clear up
			entities.removeAll(removeEntities);
			// Cleared after removeAll, so an entity queued later in this frame is removed at the
			// next pass.
			removeEntities.clear();
			
			//logic from all the entities
			if (logicRequiredThisLoop) {
				for (int i=0;i<entities.size();i++) {
					Entity entity = (Entity) entities.get(i);
					// WaspEntity.doLogic reverses only a wasp outside its bounds, so a tile hit
					// inside the bounds turns nothing.
					entity.doLogic();
				}
				
				logicRequiredThisLoop = false;
			}
			
			
			
			//if waiting for keypress, draw the screen for the current state
			if (waitingForKeyPress) {
				
				//draw the level start/end screen
				if(level==0){
				// The screen is chosen by level; the death screen is drawn last, over the level
				// screen.
				Entity e1 = new Hive("sprites/openingScreen.png",0,0);
				e1.draw(g);
				}
				
				if(level==1||level==2){
				Entity e1 = new Hive("sprites/betweenLevelScreen.png",0,0);
				e1.draw(g);
				}
				
				if(level==3)
				{
					Entity e1 = new Hive("sprites/winScreen.png",0,0);
					e1.draw(g);
					// there is no fourth level: the loop ends with the win screen shown
					gameRunning = false;
				}
				
				if(died)
				{
					Entity e1 = new Hive("sprites/deathScreen.png",0,0);
					e1.draw(g);
				}
				
				g.setColor(Color.black);	
				g.drawString(message,(screenWidth-g.getFontMetrics().stringWidth(message))/2,screenheight/2);
			}
			
			
			
			//finished with the graphics
			g.dispose();
			
			//flip the buffer so the screen looks
			strategy.show();
			
			// Movement is rebuilt from the keys every frame, so releasing a key stops the ship at
			// once.
			ship.setHorizontalMovement(0);
			ship.setVerticalMovement(0);

			// jump mechanic when you press up
			if ((upPressed && canGoUp)) {
				// A jump sets -750 vertical movement; newMove = 1 makes a following fall start at
				// 1.5, then 2.0, 2.5, growing 0.5 per frame.
				ship.setVerticalMovement(-750);
				newMove = 1;
			}
			
			//fall mechanic when you don't press up
			else if (!upPressed && ship.getY() < 900 && canGoDown) {
				//falling speed grows every frame
				newMove = newMove + 0.5;
				// Falling applies only above y 900 with no floor below; otherwise newMove resets
				// to 0.
				ship.setVerticalMovement(newMove);
			} else
				newMove = 0;

			// if left pressed but not right pressed, go left
			if (leftPressed && !rightPressed && canGoLeft) {
				ship.setHorizontalMovement(-moveSpeed);
				if(!directionIsLeft) //used to avoid repeated image updates
					iconSwitch(true);
			}
			// if right pressed but not left pressed, go right
			else if (rightPressed && !leftPressed && canGoRight) {
				ship.setHorizontalMovement(moveSpeed);
				if(directionIsLeft) //used to avoid repeated image updates
				{	
					iconSwitch(false);
				}
			}

			if (waitingForKeyPress) {
				// Resetting the count while waiting also keeps checkWin from firing again on later
				// frames while the ship still sits at the hive.
				newMove = 0;
				amountCollected = 0;
			}
			canGoUp = false;

		
		}
		
	}
	
	/**
	 * starts/runs the game
	 */
	private void startGame() {
		//clears the entities and starts them again
		entities.clear();
		// entities was just cleared, so this rebuilds ship, hive, flowers and wasps for the
		// current level.
		initEntities();
		
		//sets the directional booleans to false to stop movement
		leftPressed = false;
		// keyReleased ignores events while waiting, so a key let go during a screen would
		// otherwise stay pressed.
		rightPressed = false;
		upPressed = false;
		directionIsLeft = false;
	}
	
	/**
	 * handler for key presses. is used to move the character
	 */
	private class KeyInputHandler extends KeyAdapter {
	
		/** int for the number of presses*/
		private int pressCount = 1; 
	
		/**
		 * notification that a key has been pressed
		 * @param e key pressed
		 */
		@Override
		public void keyPressed(KeyEvent e) {
			//ignores key presses if need to
			if (waitingForKeyPress) {
				// Presses are ignored while waiting; only keyTyped leaves a screen.
				return;
			}
			
			if (e.getKeyCode() == KeyEvent.VK_LEFT) {
				leftPressed = true;
			}
			
			if (e.getKeyCode() == KeyEvent.VK_RIGHT) {
				rightPressed = true;
			}
			
			if(e.getKeyCode() == KeyEvent.VK_UP){
				upPressed = true;
			}
		
			
		}
		
		/**
		 * stops moving when a key is released
		 * @param e key released
		 */
		@Override
		public void keyReleased(KeyEvent e) {
			//ignores key presses if need to
			if (waitingForKeyPress) {
				return;
			}
			
			if (e.getKeyCode() == KeyEvent.VK_LEFT) {
				leftPressed = false;
			}
			if (e.getKeyCode() == KeyEvent.VK_RIGHT) {
				rightPressed = false;
			}
			if(e.getKeyCode() == KeyEvent.VK_UP){
				upPressed = false;
			}	
		}
		
		/**
		 * notification that a key has been typed 
		 * @param e key typed
		 */
		@Override
		public void keyTyped(KeyEvent e) {
			
			//checks if game is waiting for button press, unless the last level is won or a start is pending
			if (waitingForKeyPress && gameRunning && !startRequested) {
				
				//if the pressCount is 1 starts the game, otherwise counts the press
				if (pressCount == 1) {
					// The first typed key starts the game; afterwards pressCount is 0, so each
					// later screen needs two typed keys. Arrow keys produce no key-typed events
					// and cannot leave a screen.
					startRequested = true;
					pressCount = 0;
				} else {
					pressCount++;
				}
			}
			
			//if escape is pressed, quit the program
			if (e.getKeyChar() == 27) {
				// Escape quits at any time, including while a screen is shown.
				System.exit(0);
			}
		}
	}

	
	/**
	 * main method, creates the new game
	 * */
	public static void main(String[] args) {
		new Game();
	}
}
