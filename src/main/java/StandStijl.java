import java.util.ArrayList;

import oscP5.OscMessage;
import oscP5.OscP5;

import processing.core.PApplet;
import processing.core.PFont;

public class StandStijl extends PApplet {

OscP5 oscP5;

// -- Mondriaan project for Processing

/* -- sizes/positions of objects -- */
	int cameraX = 50, cameraY = 50;
	Grid grid; 
	int numberOfRectangleDivisions = 10;
	int gridWidth = 600, gridHeight = 600;
	
/* -- drawing things -- */ 
	int drawMode = 3; // the mode in which the program draws
	int strokeWidth = 10;
	
/* -- text stuff -- */
	PFont centerFont;
	String textToUseOnGrid; // the text that is put in the grid
	
/* -- coloring things -- */
	int colorModifier, colorModifier2; // changing to make new colors
	boolean updateColors = true;
	boolean shouldStroke = false;

/* -- Other boolean stuff */
	boolean shouldMakeNewGrid = false;
	
/* --other -- */	
	int textOffset; // shifts the text across the grid
	String incomingText = "";


	
	
	// OSC is an event :O
	//  so we can collect them as they come in and then handle them here :O
	public void oscEvent(OscMessage theOscMessage) {
	 String[] addr = theOscMessage.addrPattern().split("/");
		// The address is split on "/", so a leading slash makes addr[0] empty; a pattern with
		// fewer than two slashes throws ArrayIndexOutOfBoundsException here or on addr[2].
		if (addr[1].equals("StandStijl")) {
			if (addr[2].equals("UpdateColors")) {
				if (theOscMessage.get(0).floatValue() == 1) 
				updateColors = true;
			}
			else if (addr[2].equals("ShiftText") ) {
				if (theOscMessage.get(0).floatValue() == 1) 
				textOffset++;
			}
			else if (addr[2].equals("SetText") ) {
				// Only stored here; draw copies it at the start of each frame, so the grid text
				// changes between frames, not mid-pass.
				incomingText = theOscMessage.get(0).stringValue(); 
			}
			else if (addr[2].equals("GenerateNewGrid") ) {
				if (theOscMessage.get(0).floatValue() == 1)
				shouldMakeNewGrid = true;
			}
			else if (addr[2].equals("ChangeDrawMode") ) {
				// Cycles drawMode through 0..5, the cases updateColor knows; forcing updateColors
				// makes the new mode show on the next frame.
				if (theOscMessage.get(0).floatValue() == 1) {
					if (drawMode == 5) drawMode = 0;
					else drawMode++;
					updateColors = true;
				}
			}
			else if (addr[2].equals("ToggleStroke")) {
				if (theOscMessage.get(0).floatValue() == 1) 
					shouldStroke = (shouldStroke) ? false : true;
			}
			
		}
	}
	// very simple software extension for Mondriaan
	// allows for labels etc

/*  -- Processing(Java) overriden functions -- */
  public void setup() {
    // The window adds a cameraX/cameraY margin on each side; draw translates by the same amount so
    // the grid sits centered.
    size(gridWidth + (cameraX * 2), gridHeight + (cameraY*2));
	frameRate(30);
	// Messages arrive on port 8798 and are routed to oscEvent.
	oscP5 = new OscP5(this, 8798); // OSC receivers
    grid = new Grid(gridWidth, gridHeight, numberOfRectangleDivisions); // makes the random grid to draw in
	centerFont = createFont("GillSans", 32);
	strokeWeight(strokeWidth); // lets make thick edges
	}
	
  public void draw() {
	background(255);
	translate(cameraX, cameraY);
	// stroke takes strokeWidth as a gray level here; the line thickness comes from strokeWeight in
	// setup.
	if (shouldStroke) stroke(strokeWidth); 
	else noStroke();
	
	// Begin drawing pass:
		if (shouldMakeNewGrid) {
			grid = new Grid(gridWidth, gridHeight, numberOfRectangleDivisions);
			shouldMakeNewGrid = false;
		}
	
		textToUseOnGrid = incomingText;
		// Taken at the start of the pass like the text, so a colour update that arrives mid-pass
		// recolours every block on the next one.
		boolean updateColorsThisPass = updateColors;
		updateColors = false;
		for (int i = 0; i < grid.size(); i++) {
			TextBlock currentTextBlock = grid.getTextBlock(i); // get the block
			
			// the text position wraps around the grid, shifted by textOffset
			int ii = (i + textOffset) % grid.size();
			if (ii < textToUseOnGrid.length()) {
				currentTextBlock.setText(Character.toString(textToUseOnGrid.charAt(ii))); // put a letter
			}
			else {
				currentTextBlock.setText(" ");
			}
			
			// blocks holding a letter are painted white,
			// the others use the drawMode
			
			
			if (updateColorsThisPass) updateColor(currentTextBlock, drawMode, i);
			grid.getTextBlock(i).drawRectangle();
			grid.getTextBlock(i).drawText(centerFont);
				
		}

  }
 
 public void updateColor(TextBlock tbIn, int dModein, int offset) {
	switch (dModein) {
		case 0: // hey simple - no colors
		tbIn.setFillColor(color(255));
		break;
		case 1: // blues stand out
		
		tbIn.setFillColor(color(255));
		if (PApplet.parseInt(random(5)) == 0) tbIn.setFillColor(color(0,0,255));
		else if(PApplet.parseInt(random(10)) == 0) tbIn.setFillColor(color(255,0,0));
		else if(PApplet.parseInt(random(15)) == 0) tbIn.setFillColor(color(255,255,0));
		break;
		case 2:
		// Modes 2 and 3 use separate ifs, so the later roll wins when both hit.
		if (PApplet.parseInt(random(3)) == 0) tbIn.setFillColor(color(255));
		if (PApplet.parseInt(random(10)) == 0) tbIn.setFillColor(color(random(255),random(255),0));
		break;
		case 3: // reds are here
		tbIn.setFillColor(color(255));
		if (PApplet.parseInt(random(3)) == 0) tbIn.setFillColor(color(255,0,0));
		if (PApplet.parseInt(random(10)) == 0) tbIn.setFillColor(color(255,0,255));
		break;
		case 4:
		// colorModifier keeps counting across blocks and frames and wraps after passing 255;
		// offset*5 spreads neighbouring blocks apart.
		colorModifier++;
		tbIn.setFillColor(color(colorModifier + ((offset)*5), colorModifier2 + ((offset)*5), random(255)));
		if (colorModifier > 255) colorModifier = 0;
		break;
		case 5:
		colorModifier++;
		// Mode 5 advances colorModifier twice per block.
		tbIn.setFillColor(color((colorModifier++) + ((offset)*5), random(255), random(255)));
		if (colorModifier > 255) colorModifier = 0;
		break;
	}
	// Any block holding a letter ends up white, whatever the mode picked.
	if (!tbIn.getText().equals(" "))
	tbIn.setFillColor(color(255)); // there might be text stand out
	 return;
 }
 
  public void mousePressed() {
	
  }
  
  
  
  /* --						 -- */
  /* -- Classes used in this project -- */
  /* --						 -- */
  
	class Grid { // contains the text blocks laid out in the grid
	int smallestUnit = 50; // width/height of smallest units 
	ArrayList<Rectangle> rectangles;
	ArrayList<TextBlock> textBlocks;	
		
		Grid(int widthIn, int heightIn, int recursionsIn) {
			rectangles = new ArrayList<Rectangle>();
			recursiveSplit(new Rectangle(0,0,1,widthIn, heightIn), recursionsIn); // add the first element
			textBlocks = new ArrayList<TextBlock>();
			// insert the textBlocks in the grid
			for (int i = 0; i < rectangles.size(); i++) {
				textBlocks.add(new TextBlock(rectangles.get(i)));
			}
		}
		
		public ArrayList<TextBlock> getTextBlocks() {
			return textBlocks;
		}
		
		public void recursiveSplit(Rectangle rIn, int recursionsIn) {
			// A side is split only when it is more than two smallest units long, so both halves
			// stay at least smallestUnit wide or high. Example: width 120 gives a cut in [50, 71),
			// leaving pieces of 50..70 and 70..50.
			if (rIn.getWidth() > smallestUnit * 2 && rIn.getHeight() > smallestUnit * 2 && recursionsIn > 0) {
				// Picks a vertical or a horizontal cut with equal odds.
				if(PApplet.parseInt(random(2)) == 0) {
					int rSplitWidth = PApplet.parseInt(random(smallestUnit, rIn.getWidth()-smallestUnit+1));
				
					// random(1, 2) is below 2, so z is always 1 here.
					Rectangle newR1 = new Rectangle(rIn.getX(), rIn.getY(), PApplet.parseInt(random(1, 2)), rSplitWidth, rIn.getHeight());
					Rectangle newR2 = new Rectangle(rIn.getX() + rSplitWidth, rIn.getY(), PApplet.parseInt(random(1, 2)), rIn.getWidth()-rSplitWidth, rIn.getHeight());
				
					recursiveSplit(newR1, recursionsIn-1);
					recursiveSplit(newR2, recursionsIn-1);
				}			
				else {
					int rSplitHeight = PApplet.parseInt(random(smallestUnit, rIn.getHeight()-smallestUnit+1));
				
					Rectangle newR3 = new Rectangle(rIn.getX(), rIn.getY(), PApplet.parseInt(random(1, 2)), rIn.getWidth(), rSplitHeight);
					Rectangle newR4 = new Rectangle(rIn.getX(), rIn.getY() + rSplitHeight, PApplet.parseInt(random(1, 2)), rIn.getWidth(), rIn.getHeight()-rSplitHeight);
				
					recursiveSplit(newR3, recursionsIn-1);
					recursiveSplit(newR4, recursionsIn-1);
				}
			}
			else {
				// Leaves are appended in depth-first order, which fixes the letter order on the
				// grid.
				rectangles.add(rIn); // no recursion required
			}
		}
		
		public int size() {
			return textBlocks.size();
		}
	
		public TextBlock getTextBlock(int posIn) {
			// An index past the end returns null rather than throwing.
			if (posIn < textBlocks.size()) {
				return textBlocks.get(posIn);
			}
			else return null;
		}
	}
	
	
	
	
	class Rectangle {
	
		int x, y, z, width, height;
	
		Rectangle(int xIn, int yIn, int zIn, int widthIn, int heightIn) {
			x = xIn;
			y = yIn;
			z = zIn;
			width = widthIn;
			height = heightIn;
		}
		
		public int getWidth() {
			return width;
		}
		public int getHeight() {
		return height;
		}

		public int getX() {
			return x;
		}
	
		public int getY() {
			return y;
		}
	
		public void setX(int xin) {
			// With z 1 the stored value is doubled, for example setX(10) gives 20.
			x = xin + (xin*z);
		}
		
		public void setY(int yin) {
			y = yin + (yin*z);
		}
	
		public void setZ(int zin) {
			z = zin;
		}
	}
	
	
	
	class TextBlock {
	
		String someText;
		Rectangle rectangle;
		int fillColor;
	
		TextBlock(int x, int y, int z, int width, int height) {
			fillColor = color(255,255,255);
			rectangle = new Rectangle(x, y, z, width, height);
		}
	
		TextBlock(Rectangle rIn) {
			fillColor = color(255,255,255);
			rectangle = rIn;
		}
		
		public void setText(String in) {
			someText = in;
		}	
		
		public void setFillColor(int colorIn) {
			fillColor = colorIn;
		}
		// -- draw the rectangle
		public void drawRectangle() {
			fill(fillColor);
			rect(rectangle.getX(), rectangle.getY(), rectangle.getWidth(), rectangle.getHeight());
			return;
		}
		
		
		// -- draw the text centered
		public void drawText(PFont font) {
			fill(color(0));
			textFont(font);
			textAlign(CENTER, CENTER);
			text(someText, (rectangle.getX() + (rectangle.getWidth()/2)), (rectangle.getY() + (rectangle.getHeight()/2)));
			return;
		}
		
		public Rectangle getRectangle() {
			return rectangle;
		}
	
		public String getText() {
			return someText;
		}
	
	}

  static public void main(String args[]) {
    String someArgs[];
    someArgs = new String[] { "StandStijl" };
    // Passes the sketch class name first so PApplet.main can start it, then any extra arguments.
    if (args != null) {
      PApplet.main(concat(someArgs, args));
    } else {
      PApplet.main(someArgs);
    }
  }
}
