/*
 * Holds one block type: a texture loaded from a classpath PNG and scaled to a fixed square, plus
 * the transparency flag the renderer uses for face culling. setGP must be called before any Block
 * is built, since each texture is made for that profile.
 */
package de.dravonor.edit.anim;

import com.jogamp.opengl.GLProfile;
import com.jogamp.opengl.util.texture.Texture;
import com.jogamp.opengl.util.texture.awt.AWTTextureIO;

import de.dravonor.edit.manager.ISMError;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;

public class Block {
	
	private static final int TEXTURE_SIZE = 128;
	
	private static GLProfile sGP;
	
	private Texture mTexture;
	
	private boolean mTransparent;
	
	Block(String pResource) {
		this(pResource, false);
	}
	
	/**
	 * If the image cannot be read, the error is logged, mTexture stays null and the transparency
	 * flag is still set.
	 */
	Block(String pResource, boolean pTransparent) {
		BufferedImage img;
		try {
			img = ImageIO.read(ClassLoader.getSystemResource("resource/textures/blocks/" + pResource + ".png"));
			mTexture = AWTTextureIO.newTexture(sGP, resize(img), true);
		} catch (IOException pE) {
			ISMError.write(pE);
		}
		mTransparent = pTransparent;
	}
	
	/**
	 * Nearest-neighbour scaling keeps pixel art sharp at 128 by 128; the texture is then built
	 * with mipmaps.
	 */
	private static BufferedImage resize(BufferedImage pImg) {
		BufferedImage img = new BufferedImage(TEXTURE_SIZE, TEXTURE_SIZE, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2d = img.createGraphics();
		g2d.drawImage(pImg.getScaledInstance(TEXTURE_SIZE, TEXTURE_SIZE, Image.SCALE_REPLICATE), 0, 0, null);
		g2d.dispose();
		return img;
	}
	
	public Texture getTexture() {
		return mTexture;
	}
	
	public boolean isTransparent() {
		return mTransparent;
	}
	
	static void setGP(GLProfile pGP) {
		sGP = pGP;
	}
}
