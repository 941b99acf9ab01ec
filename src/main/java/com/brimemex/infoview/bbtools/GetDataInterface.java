/*
 * The three 2D arrays are parallel: for group g and app a, the text, link and icon share index
 * [g][a].
 */
package com.brimemex.infoview.bbtools;

/**
 * Told of the BB apps when they are loaded: per group its apps' texts, links and icons.
 */
public interface GetDataInterface {
	void setBBToolData(String[][] bbToolChild, String[][] bbToolChildLink, String[] bbToolParents, String[][] bbToolIcons);
}
