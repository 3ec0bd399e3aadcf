// Stand-in: the original class is not served; this one hands on to net.sf.epsgraphics.EpsGraphics
// (net.sf.epsgraphics:epsgraphics:1.2), which already has setAccurateTextMode and close.
package org.jibble.epsgraphics;

import java.awt.Color;
import java.awt.Shape;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import net.sf.epsgraphics.ColorMode;
import net.sf.epsgraphics.EpsGraphics;

/**
 * Graphics2D that writes an EPS file in colour, with the bounding box minX,minY,maxX,maxY.
 * close() finishes the file and closes it.
 */
public class EpsGraphics2D extends EpsGraphics {

	public EpsGraphics2D(String title, File file, int minX, int minY, int maxX, int maxY) throws IOException {
		super(title, new FileOutputStream(file), minX, minY, maxX, maxY, ColorMode.COLOR_RGB);
	}

	/**
	 * EPS has no transparency: a fill in a fully transparent colour (a figure without filling)
	 * draws nothing instead of black.
	 */
	public void fill(Shape s) {
		if (!(getPaint() instanceof Color && ((Color) getPaint()).getAlpha() == 0)) super.fill(s);
	}
}
