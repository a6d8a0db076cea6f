/*
 * Empty class; it has no fields or methods.
 */
package com.dralevia.battlecards;

public class Player {
}
