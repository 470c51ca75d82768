/*
 * Describes a level pack: a name that selects its level file, a display description, a level count
 * and a group. A static table lists six packs of 200 levels each, read through getLevelPacks, for
 * example to count solved levels for the install prompt.
 */
package com.welsanix.mathpieces.level;

public class LevelPack {

	/**
	 * getLevelPacks returns this array itself, so a change made by any caller is seen by all of
	 * them.
	 */
	private static LevelPack[] levelPacks = new LevelPack[]{
			new LevelPack("1_levelpack", "Beginner Pack", 200, ""),
			new LevelPack("2_levelpack", "Easy Pack", 200, ""),
			new LevelPack("3_levelpack", "Normal Pack", 200, ""),
			new LevelPack("4_levelpack", "Hard Pack", 200, ""),
			new LevelPack("5_levelpack", "Master Pack", 200, ""),
			new LevelPack("6_levelpack", "Grandmaster Pack", 200, "")
	};
	
	private final String name;
	private final String description;
	private final int levels;
	private final String group;

	public LevelPack(String name, String description, int levels, String group) {
		this.name = name;
		this.description = description;
		this.levels = levels;
		this.group = group;
	}

	public String getDescription() {
		return description;
	}

	public String getName() {
		return name;
	}

	public int getLevels() {
		return levels;
	}

	public String getGroup() {
		return group;
	}

	public static LevelPack[] getLevelPacks() {
		return levelPacks;
	}

	/**
	 * Returns the same text as getDescription.
	 */
	public CharSequence getFullDescription() {
		return description;
	}
}
