package de.dravonor.edit.anim;

import com.jogamp.opengl.GLProfile;

/**
 * The block types, indexed by the game's numeric block id as the structure palette stores it.
 * The array exists from class load, so structures can be read before the preview has a GL
 * context; its entries are built by initTextures once one exists.
 */
public class Blocks {
	
	private static final int ID_COUNT = 256;
	
	public static final Block[] sBlocks = new Block[ID_COUNT];
	
	public static Block STONE;
	/**
	 * See-through texture of the ground plane at the structure's depth.
	 */
	public static Block DEPTH;
	
	/**
	 * Must run before initTextures, because every Block builds its texture with this profile.
	 */
	static void initMTs(GLProfile pGP) {
		Block.setGP(pGP);
	}
	
	/**
	 * Id 0 is air and stays empty. Ids without a texture of their own are drawn as stone.
	 */
	static void initTextures() {
		STONE = new Block("stone");
		DEPTH = new Block("depth", true);
		
		for (int i = 1; i < ID_COUNT; i++) {
			sBlocks[i] = STONE;
		}
		
		sBlocks[2] = new Block("grass");
		sBlocks[3] = new Block("dirt");
		sBlocks[4] = new Block("cobblestone");
		sBlocks[5] = new Block("planks");
		sBlocks[12] = new Block("sand");
		sBlocks[17] = new Block("log");
		sBlocks[18] = new Block("leaves", true);
		sBlocks[20] = new Block("glass", true);
		sBlocks[35] = new Block("wool");
		sBlocks[45] = new Block("bricks");
	}
}
