/*
 * Builds a width-by-height grid with one Automaton per cell, from an image or a character stream,
 * plus a parallel RGB byte array holding each cell's starting colour. Each constructor first runs
 * the basic constructor to allocate both arrays, then passes the source to a setImage overload,
 * which ends in one of the two initMap methods. Image sources are scaled to the grid size, and
 * each pixel's colour is looked up, exactly or by nearest match, in a colour-to-state map. Text
 * sources turn each character's numeric value into a state. Cells are filled row by row with x
 * advancing fastest, and cells the input does not reach get state 0.
 */
package talderix.server.automaton;

import talderix.server.core.ReferenceHolder;

import java.awt.Color;
import java.awt.Image;
import java.awt.image.PixelGrabber;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.ImageIcon;

/**
 * This class will build a map of states to felt by your units.
 */

public class AutomatonMap {

    /**
     * The actual state map.
     */
    public Automaton theMap[][];

    /**
     * The actual state map in RGB format to be processed by the GuestView.
     */
    public byte[] initialMapRGB;

    /**
     * The class of the Automaton to instantiate for each map cell.
     */
    private Class automatonClass;

    /**
     * The width.
     */
    private int width;

    /**
     * The height.
     */
    private int height;

    /**
     * theMap is indexed [x][y], while initialMapRGB is row-major with three bytes per cell, so
     * cell (x, y) starts at byte (y * width + x) * 3; with width 4, cell (1, 2) starts at byte 27.
     */
    public AutomatonMap(Class a, int width, int height) {
        automatonClass = a;
        theMap = new Automaton[width][height];
        initialMapRGB = new byte[width * height * 3];
        this.width = width;
        this.height = height;
    }

    public AutomatonMap(Class autClass, int width, int height, URL url,
            HashMap colors) {
        this(autClass, width, height);
        setImage(url, colors);
    }

    public AutomatonMap(Class autClass, int width, int height, Image img,
            HashMap colors) {
        this(autClass, width, height);
        setImage(img, colors);
    }

    public AutomatonMap(Class autClass, int width, int height, Reader reader) {
        this(autClass, width, height);
        setImage(reader);
    }

    public AutomatonMap(Class autClass, int width, int height, byte[] imgData,
            HashMap colors) {
        this(autClass, width, height);
        setImage(imgData, colors);
    }

    public AutomatonMap(Class autClass, int width, int height,
            String imgFilename, HashMap colors) {
        this(autClass, width, height);
        setImage(imgFilename, colors);
    }

    public void setImage(URL url, HashMap colors) {
        setImage(new ImageIcon(url).getImage(), colors);
    }
    
    public void setImage(Image img, HashMap colors) {
        initMap(img, colors);
    }

    public void setImage(byte[] imgData, HashMap colors) {
        setImage(new ImageIcon(imgData).getImage(), colors);
    }

    public void setImage(String imgFilename, HashMap colors) {
        setImage(new ImageIcon(imgFilename).getImage(), colors);
    }

    public void setImage(Reader reader) {
        // Reads the whole stream one character at a time until read returns -1, wrapping any
        // IOException unchecked; the reader is left open.
        StringBuffer tmp = new StringBuffer();
        int out;
        while (true) {
            try {
                out = reader.read();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            if (out < 0) {
                break;
            } else {
                tmp.append((char) out);
            }
        }
        initMap(tmp.toString());
    }

    /**
     * Simple Accessor for the initial map.
     * 
     * @return the initial map in RGB format
     */

    public byte[] getInitialMap() {
        return initialMapRGB;
    }

    /**
     * A getter for the Automatons posessing the given coordinates.
     * 
     * @param x
     * @param y
     * @return an Automaton
     */

    public Automaton getAutomaton(int x, int y) throws IllegalArgumentException {
        try {
            // Negative or too-large coordinates raise ArrayIndexOutOfBoundsException, which is
            // rethrown as IllegalArgumentException naming the coordinates.
            return theMap[x][y];
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new IllegalArgumentException("Invalid coordinates (" + x
                    + ", " + y + ")");
        }

    }

    /**
     * Get a matrix of your neighbours states.
     * 
     * @param x
     * @param y
     * @return a matrix with neighbour states.
     */

    public int[][] getNeighbourStates(int x, int y) {
        // Row i and column j map to offsets x+i-1 and y+j-1, so [1][1] is the cell itself and
        // [0][2] is (x-1, y+1); a neighbour outside the grid throws and is stored as -1, the same
        // layout the Automaton update documentation describes.
        int[][] result = new int[3][3];
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                try {
                    result[i][j] = theMap[x + i - 1][y + j - 1].getState();
                } catch (ArrayIndexOutOfBoundsException e) {
                    result[i][j] = -1;
                }
            }
        }
        return result;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Returns true if the coordinates represent a valid position on the map.
     * 
     * @param x
     * @param y
     * @return if the coordinates are on the map.
     */

    public boolean areValidCoordinates(int x, int y) {
        if (x < 0 || x >= width || y < 0 || y >= height) {
            return false;
        }
        return true;
    }

    /**
     * Linear scan for the key with the smallest squared RGB distance; an empty map yields null,
     * and on ties the earlier key in iteration order wins because the comparison is strict. For
     * pixel (10,10,10) with keys black and white, black wins at distance 300.
     */
    protected Color getNearestColor(HashMap colors, Color color) {
        int distance;
        Color nearest;

        Iterator iter = colors.keySet().iterator();

        if (iter.hasNext()) {
            nearest = (Color) (iter.next());
        } else {
            return null;
        }
        distance = calculateDistance(color, nearest);
        while (iter.hasNext()) {
            Color tmp = (Color) (iter.next());
            if (distance > calculateDistance(color, tmp)) {
                nearest = tmp;
                distance = calculateDistance(color, nearest);
            }
        }
        return nearest;
    }

    protected void initMap(Image img, HashMap colors) {
        Image imgZoom;
        int pixels[];
        int index;
        int x, y, xpos, ypos;
        Color color;
        Integer colorValue;
        PixelGrabber grabber;
        Automaton automaton;

        pixels = new int[this.width * this.height];

        index = 0;
        xpos = 0;
        ypos = 0;

        // Scaling to exactly width by height makes the grabbed pixel count equal the cell count.
        imgZoom = img.getScaledInstance(width, height, 0);

        // With offset 0 and scansize width, pixel (px, py) lands at py * width + px, the same
        // row-major order the fill loop walks.
        grabber = new PixelGrabber(imgZoom, 0, 0, this.width, this.height,
                pixels, 0, this.width);

        try {
            grabber.grabPixels();
        } catch (InterruptedException e) {
            // On interruption every pixel becomes 0, which Color(int) reads as opaque black, so
            // all cells are mapped from black.
            e.printStackTrace(ReferenceHolder.err);
            for (int i = 0; i < pixels.length; i++) {
                pixels[i] = 0;
            }
        }

        for (int i = 0; i < pixels.length; i++) {
            // Color(int) ignores the alpha byte and builds an opaque colour, so it can equal keys
            // made with new Color(r, g, b).
            color = new Color(pixels[i]);
            colorValue = (Integer) colors.get(color);
            if (colorValue == null) {
                color = getNearestColor(colors, color);
                // Only an empty colour map gives null here; the loop stops and every cell is left
                // to the state-0 fill below.
                if (color == null) {
                    break;
                }
                colorValue = (Integer) colors.get(color);
            }
            // Map values must be Integer states; the RGB array records the automaton's own colour
            // after initialize, not the pixel colour.
            automaton = getNewAutomaton(colorValue.intValue());
            theMap[xpos][ypos] = automaton;
            initialMapRGB[index++] = (byte) automaton.getCurrentColor()
                    .getRed();
            initialMapRGB[index++] = (byte) automaton.getCurrentColor()
                    .getGreen();
            initialMapRGB[index++] = (byte) automaton.getCurrentColor().getBlue();
            xpos++;
            if (xpos == width) {
                xpos = 0;
                ypos++;
            }
            // Stops once the last row is complete; otherwise the loop ends when the pixels run
            // out.
            if (ypos == height) {
                break;
            }
        }
        // Only the first unfilled row starts at xpos; resetting xpos to 0 makes later rows start
        // at column 0. With width 3 and height 2, stopping after 4 cells leaves xpos 1 and ypos 1,
        // so only (1,1) and (2,1) get filled. A fully filled grid leaves ypos equal to height and
        // skips this loop.
        for (y = ypos; y < height; y++) {
            // Printed once per row that still needs filling.
            ReferenceHolder.err.println("A portion of the map is not covered with " +
                    " image data, possibly due to an error.");
            for (x = xpos; x < width; x++) {
                // fill the remaining cells with state 0
                automaton = getNewAutomaton(0);
                theMap[x][y] = automaton;
                initialMapRGB[index++] = (byte) automaton.getCurrentColor()
                        .getRed();
                initialMapRGB[index++] = (byte) automaton.getCurrentColor()
                        .getGreen();
                initialMapRGB[index++] = (byte) automaton.getCurrentColor()
                        .getBlue();
            }
            xpos = 0;
        }
    }

    protected void initMap(String map) {
        char value[];
        int index;
        int x, y, xpos, ypos;
        Automaton automaton;

        value = map.toCharArray();
        index = 0;
        xpos = 0;
        ypos = 0;

        for (int i = 0; i < value.length; i++) {
            // Digits give their value and letters give 10 to 35 ('a' is 10); characters with no
            // numeric value give -1 or -2 and are clamped to state 0, so line breaks also take up
            // a cell.
            x = Character.getNumericValue(value[i]);
            if (x < 0) {
                x = 0;
            }
            automaton = getNewAutomaton(x);
            theMap[xpos][ypos] = automaton;
            initialMapRGB[index++] = (byte) automaton.getCurrentColor()
                    .getRed();
            initialMapRGB[index++] = (byte) automaton.getCurrentColor()
                    .getGreen();
            initialMapRGB[index++] = (byte) automaton.getCurrentColor()
                    .getBlue();
            xpos++;
            if (xpos == width) {
                xpos = 0;
                ypos++;
            }
            if (ypos == height) {
                break;
            }
        }

        for (y = ypos; y < height; y++) {
            for (x = xpos; x < width; x++) {
                // fill the remaining cells with state 0
                automaton = getNewAutomaton(0);
                theMap[x][y] = automaton;
                initialMapRGB[index++] = (byte) automaton.getCurrentColor()
                        .getRed();
                initialMapRGB[index++] = (byte) automaton.getCurrentColor()
                        .getGreen();
                initialMapRGB[index++] = (byte) automaton.getCurrentColor()
                        .getBlue();
            }
            xpos = 0;
        }
    }

    private Automaton getNewAutomaton(int i) {
        Automaton a = null;
        try {
            // Requires an accessible no-argument constructor; any failure here or in initialize is
            // rethrown as IllegalArgumentException.
            a = (Automaton) automatonClass.newInstance();
            a.initialize(i);
            // Clears the changed flag that initialize may have set, so a fresh automaton does not
            // report a change.
            a.hasChanged();
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot create an automaton of "
                    + automatonClass, e);
        }
        return a;
    }

    private int calculateDistance(Color c0, Color c1) {
        // Squared Euclidean RGB distance; its maximum of 3 * 255 * 255 = 195075 fits easily in an
        // int.
        return ((c0.getRed() - c1.getRed()) * (c0.getRed() - c1.getRed()))
                + ((c0.getGreen() - c1.getGreen()) * (c0.getGreen() - c1
                        .getGreen()))
                + ((c0.getBlue() - c1.getBlue()) * (c0.getBlue() - c1.getBlue()));
    }
}
