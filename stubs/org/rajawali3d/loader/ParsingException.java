/* Stand-in for the 3D engine's model loading error. */
package org.rajawali3d.loader;

public class ParsingException extends Exception {
	public ParsingException(String message) { super(message); }
	public ParsingException(Throwable cause) { super(cause); }
}
