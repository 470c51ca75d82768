/*
 * Holds one level's size and its grid as a fixed-width string, and gridToData and dataToGrid
 * convert between a Grid and that string. Fields are stored in row-major order, 11 characters
 * each. Each field holds an onEquation flag, a locked flag, a block flag, the content
 * left-justified in 4 characters, and a two-digit destination column and row.
 */
package com.welsanix.mathpieces.level;

import com.welsanix.mathpieces.game.model.grid.Block;
import com.welsanix.mathpieces.game.model.grid.Field;
import com.welsanix.mathpieces.game.model.grid.Grid;

public class Level {

	private int number;
	private int width;
	private int height;

	private String gridData;

	public Level() {
	}

	public Level(int number, int width, int height) {
		this.number = number;
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public String getGridData() {
		return gridData;
	}

	public void gridToData(Grid grid) {
		StringBuffer data = new StringBuffer();

		// Index i maps to row i / width and col i % width; with width 5, i = 7 gives row 1, col 2.
		int fields = grid.width * grid.height;
		for (int i = 0; i < fields; i++) {
			int row = i / grid.width;
			int col = i % grid.width;
			Field field = grid.getField(col, row);
			Block block = field.block;

			boolean onEquation = field.onEquation;
			boolean lockedBlock = field.lockedBlock;

			data.append(onEquation ? "1" : "0");
			data.append(lockedBlock ? "1" : "0");

			if (block == null) {
				// An empty field is block flag 0 plus eight spaces, which keeps the width at 11
				// characters.
				data.append("0        ");
			} else {
				data.append("1");

				// Content is padded with spaces on the right to 4 characters; dataToGrid trims it
				// back.
				data.append(String.format("%1$-4s", block.content));
				// Destination column and then row, each zero-padded to two digits; col 3 and row
				// 12 give "0312".
				data.append(String.format("%02d%02d", block.destinationCol, block.destinationRow));
			}
		}

		gridData = data.toString();
	}

	public void dataToGrid(Grid grid) {
		// Uses the grid's own field count, so gridData must hold at least 11 characters per field
		// of this grid.
		int fields = grid.getFields().length;
		// each field is stored as 11 characters
		int size = 11;
		for (int i = 0; i < fields; i++) {
			int row = i / grid.width;
			int col = i % grid.width;
			Field field = grid.getField(col, row);

			char onEquation = gridData.charAt(i * size);
			char lockedBlock = gridData.charAt(i * size + 1);
			char isBlock = gridData.charAt(i * size + 2);
			// Characters 3 to 6 hold the content; trim removes the padding.
			String content = gridData.substring(i * size + 3, i * size + 7).trim();
			String destinationCol = gridData.substring(i * size + 7, i * size + 9);
			String destinationRow = gridData.substring(i * size + 9, i * size + 11);

			field.onEquation = onEquation == '1';
			field.lockedBlock = lockedBlock == '1';

			// Fields whose block flag is not '1' keep whatever block they already had; field.block
			// is not cleared.
			if (isBlock == '1') {
				Block block = new Block();
				block.content = content;
				// Only the four operator symbols count as operators; any other content, digits
				// included, is treated as a number.
				if (content.equals("-") || content.equals("+") || content.equals("*") || content.equals("/")) {
					block.isOperator = true;
					block.isNumber = false;
				} else {
					block.isOperator = false;
					block.isNumber = true;
				}
				block.destinationCol = Integer.valueOf(destinationCol);
				block.destinationRow = Integer.valueOf(destinationRow);
				// The block's origin is the field it was loaded into.
				block.originCol = field.col;
				block.originRow = field.row;
				field.block = block;
				block.field = field;
			}
		}
	}
}
