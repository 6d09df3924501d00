package com.syritro.ui;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.UnsupportedAudioFileException;
import javax.swing.ImageIcon;

/**
 * Helpers for windows, images and sounds.
 */
public class Util
{
	/**
	 * Centres the window on the screen; it must be sized first.
	 */
	public static void center(Window w)
	{
		// A null component centres the window on the screen using its current size, so an unsized
		// window ends up with its top-left corner at the centre.
		w.setLocationRelativeTo(null);
	}

	/**
	 * Waits until the image is loaded (ImageIcon does so with a MediaTracker), then copies it
	 * into a BufferedImage of the same size.
	 */
	public static BufferedImage toBufferedImage(Image img)
	{
		// Until the image has loaded, getWidth and getHeight can return -1, and the BufferedImage
		// constructor rejects sizes below 1.
		Image loaded = new ImageIcon(img).getImage();
		// ARGB keeps transparent pixels of the source transparent.
		BufferedImage ret = new BufferedImage(loaded.getWidth(null), loaded.getHeight(null),
				BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = ret.createGraphics();
		g.drawImage(loaded, 0, 0, null);
		g.dispose();
		return ret;
	}

	/**
	 * Opens a Clip holding the whole sound; the caller rewinds and starts it.
	 */
	public static Clip loadClip(URL url)
	{
		// Opening the clip reads the whole stream into memory, so closing the stream afterwards
		// does not cut the sound.
		try (AudioInputStream in = AudioSystem.getAudioInputStream(url))
		{
			Clip clip = AudioSystem.getClip();
			clip.open(in);
			return clip;
		}
		catch (IOException | UnsupportedAudioFileException | LineUnavailableException e)
		{
			// All three checked failures become one unchecked exception that names the URL.
			throw new IllegalStateException("Klang nicht ladbar: " + url, e);
		}
	}
}
