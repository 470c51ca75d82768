/*
 * Loads a level by reading one line, counted from 1, of the internal file levels/<pack name>.dat
 * and parsing it as JSON with libGDX Json. It returns null when the file has fewer lines than the
 * number asked for.
 */
package com.welsanix.mathpieces.level;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.StreamUtils;

import java.io.BufferedReader;
import java.io.IOException;

public class LevelLoader {

	private final Json json = new Json();

	public Level load(LevelPack levelPack, int number) {
		FileHandle fileHandle = getFileHandle(levelPack);
		String line = readLine(fileHandle, number);
		if (line == null) return null;
		return json.fromJson(Level.class, line);
	}

	private String readLine(FileHandle fileHandle, int number) {
		BufferedReader reader = fileHandle.reader(1024);

		String result = null;
		int lineNumber = 0;
		while (true) {
			// Counting starts at 1, so number 1 returns the first line; 0 or less never matches
			// and yields null.
			lineNumber++;
			String line = null;
			try {
				line = reader.readLine();
			} catch (IOException e) {
				e.printStackTrace();
				continue;
			}

			if (line == null) break;
			if (lineNumber == number) {
				result = line;
				break;
			}
		}
		// The reader is closed whether or not the line was found.
		StreamUtils.closeQuietly(reader);
		return result;
	}

	private FileHandle getFileHandle(LevelPack levelPack) {
		String file = "levels/" + levelPack.getName() + ".dat";
		return Gdx.files.internal(file);
	}
}
