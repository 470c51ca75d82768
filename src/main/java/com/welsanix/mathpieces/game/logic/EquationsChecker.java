/*
 * Refreshes the truth marks of the grid's equations after blocks have moved. check resets both
 * marks on every block, then evaluates each equation in grid.equations and copies its result onto
 * its blocks by direction, so a block where two equations cross keeps one mark per direction. An
 * equation with an empty field stays NONE; otherwise it needs exactly one "=" and both sides must
 * read as numbers alternating with operators.
 */
package com.welsanix.mathpieces.game.logic;

import com.welsanix.mathpieces.game.model.Game;
import com.welsanix.mathpieces.game.model.ProperEquation;
import com.welsanix.mathpieces.game.model.grid.Block;
import com.welsanix.mathpieces.game.model.grid.Equation;
import com.welsanix.mathpieces.game.model.grid.Field;

import java.util.ArrayList;

/**
 * Evaluates every marked equation and stores the result on the equation and on its blocks. An
 * equation holds when its blocks read as two expressions of numbers and + - * (with * first)
 * joined by a single "=", both of the same integer value.
 */
public class EquationsChecker {

    private final Game game;

    public EquationsChecker(Game game) {
        this.game = game;
    }

    public void check() {
        // Resetting first clears marks on blocks that have left an equation since the last check.
        for (Field field : game.grid.getFields()) {
            if (field.block != null) {
                field.block.properHorizontaly = ProperEquation.NONE;
                field.block.properVertically = ProperEquation.NONE;
            }
        }
        for (Equation equation : game.grid.equations) {
            equation.proper = evaluate(equation);
            for (Field field : equation.fields) {
                Block block = field.block;
                if (block == null) {
                    continue;
                }
                if (equation.horizontal) {
                    block.properHorizontaly = equation.proper;
                } else {
                    block.properVertically = equation.proper;
                }
            }
        }
    }

    private ProperEquation evaluate(Equation equation) {
        ArrayList<String> left = new ArrayList<>();
        ArrayList<String> right = new ArrayList<>();
        int equalSigns = 0;
        for (Field field : equation.fields) {
            // An empty field means the equation is not full yet, which gives NONE rather than
            // FALSE.
            if (field.block == null) {
                return ProperEquation.NONE;
            }
            String content = field.block.content;
            if (content.equals("=")) {
                equalSigns++;
            } else {
                (equalSigns == 0 ? left : right).add(content);
            }
        }
        // Zero or several "=" blocks make a full equation FALSE.
        if (equalSigns != 1) {
            return ProperEquation.FALSE;
        }
        Long leftValue = value(left);
        return leftValue != null && leftValue.equals(value(right)) ? ProperEquation.TRUE : ProperEquation.FALSE;
    }

    /**
     * Value of numbers alternating with + - *, or null when the tokens are no such expression.
     */
    private Long value(ArrayList<String> tokens) {
        // Numbers sit at even and operators at odd positions, so a valid side has an odd size; an
        // empty side, size 0, fails here.
        if (tokens.size() % 2 == 0) {
            return null;
        }
        long sum = 0;
        long term = 0;
        String operator = "+";
        for (int i = 0; i < tokens.size(); i++) {
            String token = tokens.get(i);
            if (i % 2 == 1) {
                if (!token.matches("[-+*]")) {
                    return null;
                }
                operator = token;
            } else {
                if (!token.matches("\\d+")) {
                    return null;
                }
                long number = Long.parseLong(token);
                // Multiplication grows the pending term, while + or - first adds the term to the
                // sum. For 2+3*4: term 2, then sum 2 and term 3, then term 12, giving 14.
                if (operator.equals("*")) {
                    term *= number;
                } else {
                    sum += term;
                    term = operator.equals("-") ? -number : number;
                }
            }
        }
        return sum + term;
    }
}
