import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.imageio.ImageIO;

public class TileMap {

	Game g;
	
	/** tile numbers of the map*/
	int[][] mapTileNum; //tile number at each position, x&y
	
	OneTile[] tile; //all the tiles
	
	String file; //file in the directory
	
	//constructor to read all the tiles
	public TileMap(Game g, int i) {
		this.g = g; //g is the game
		// Ten slots, but only 0 to 4 get images, so map files must use only those numbers or draw
		// finds no image.
		tile = new OneTile[10]; //array of the tiles
		// Indexed [col][row], x first.
		mapTileNum = new int[g.maxScreenCol][g.maxScreenRow];
		
		
		//gets map number
		if(i==0)
			file = "tileMap.txt";
		else if(i==1)
			file = "tileMap2.txt";
		else if(i==2)
			file = "tileMap3.txt";
		
		
		// Any i other than 0 to 2 leaves file null, so loading fails inside loadMap's try and
		// every tile stays 0.
		getTileImage();
		loadMap();	
	}
	
	//stores in the map and puts each integer into the mapTile Array
	public void loadMap() {
		try{
		// A name without a leading slash resolves relative to this class's package, unlike the
		// absolute /sprites paths.
		InputStream is = getClass().getResourceAsStream(file);
			BufferedReader br = new BufferedReader(new InputStreamReader(is));
			
			int col = 0;
			int row = 0;
			
			//while not reached the end of the col and row, not yet reached end screen
			while (col < g.maxScreenCol && row < g.maxScreenRow) {
				// Expects at least maxScreenRow lines, each with maxScreenCol numbers split by
				// single spaces; extra numbers are ignored. A short file or a bad number jumps to
				// the catch, and the unread tiles stay 0.
				String line = br.readLine(); //reads the line that will be split into an array
				
				while (col < g.maxScreenCol) {
					
					//splits the numbers with the space between them
					String[] numbers = line.split(" ");
		
					System.out.println(numbers[col]);
					int num = Integer.parseInt(numbers[col]);
					
					mapTileNum[col][row] = num;
					col++;
				}
				//when all the columns are done, resets the column and goes to the next row
				if (col == g.maxScreenCol) {
					col = 0;
					row++;
				}	
			}
			br.close();
		}catch(Exception e){
			System.out.println("file input error");
		}
	}
	
	/**
	 * creates a new image from the files, then sets the image of each tile to the corresponding image
	 */
	public void getTileImage() {
		try {
			tile[0] = new OneTile();
			tile[0].image = ImageIO.read(getClass().getResourceAsStream("/sprites/skyTileTwo.png"));
			
			tile[1] = new OneTile();
			tile[1].image = ImageIO.read(getClass().getResourceAsStream("/sprites/groundOne.png"));

			tile[2] = new OneTile();
			tile[2].image = ImageIO.read(getClass().getResourceAsStream("/sprites/groundTwo.png"));
			
			tile[3] = new OneTile();
			tile[3].image = ImageIO.read(getClass().getResourceAsStream("/sprites/skyTileOne.png"));
			
			tile[4] = new OneTile();
			tile[4].image = ImageIO.read(getClass().getResourceAsStream("/sprites/skyTileThree.png"));
		}catch(IOException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * draws each tile on the canvas
	 * @param g2 graphics object used to draw tiles
	 */
	public void draw(Graphics2D g2) {
		int col = 0; //x position
		int row = 0; //y position
		int x = 0; //x co-ordinate
		int y = 0; //y co-ordinate
		
		//draws the tiles, while there are columns and rows remaining
		while (col < g.maxScreenCol && row < g.maxScreenRow) {
			int tileNum = mapTileNum[col][row];
			
			//draw image according to the position and size
			BufferedImage image = tile[tileNum].image;
			// Tiles are drawn row by row at x = col*50, y = row*50; e.g. col 2, row 1 lands at
			// 100,50.
			g2.drawImage(image, x, y, g.TILE_SIZE, g.TILE_SIZE, null);
			col++;
			x += g.TILE_SIZE;
			
			if (col == g.maxScreenCol) {
				col = 0; //resets column and moves to the next row
				x = 0;
				row++;
				y += g.TILE_SIZE; //move this right down a row
			}
		}
	}
	
	/** used in the game loop to return what number the selected position is in the map*/
	public int getNumAt(int i) { //number of the tile to be returned
		
		// Converts the linear index i = row*40 + col; e.g. i = 85 gives col 5, row 2. Valid i is 0
		// to 799.
		int j=0; //the y value
		
		//iterating through the grid, which x the number is in, and which y the number is in.
		for(int k=0;k<g.maxScreenRow;k++) {
			if(i>=g.maxScreenCol) {
				i=i-g.maxScreenCol;
				j++;
			}
		}
		
		//returns the tile number at the x and y values
		return mapTileNum[i][j];	
	}

	/*returns the x and y position of individual tiles*/
	public int[] getLocation(int i){
		// Same mapping as getNumAt, returned as {col, row}.
		int[] array = new int[2];
		int j=0;
		
		//runs through all the rows and cols to find which x and y the map position is in
		for(int k=0;k<g.maxScreenRow;k++) {
			if(i>=g.maxScreenCol) {
				i=i-g.maxScreenCol;
				j++;
			}

		}
		
		//adds the x and y position to the array and returns it
		array[0]=i;
		array[1]=j;
		return array;
		
	}
}
